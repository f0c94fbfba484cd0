/*
 * One advertisement, holding a picture URL, a type code, a business id and a web page URL as
 * strings. dataAdType is a string, so compare codes with equals, e.g. "3".equals(getDataAdType()).
 * The getter here is getH5url, which differs in case from getH5Url in CarpoolTravelListResponse.
 */
package com.velbevia.travel.core.entity.apibeen;

public class AdsResponse {
    String pictureUrl;
    String dataAdType;   //1个人游  2主题游  3 h5
    String businessId;
    String h5url;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getDataAdType() {
        return dataAdType;
    }

    public void setDataAdType(String dataAdType) {
        this.dataAdType = dataAdType;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }
}
