/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.velbevia.travel.core.entity;

public class CarTypePrice {
}
