#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into BUILD/aar: each one's classes.jar goes
# into BUILD/classes (Maven puts no AAR on a class path), and Debian's aapt links the app's resources
# with theirs into BUILD/resources.ap_ and generates R for the app, the library and each AAR package.
# It also writes the test_config.properties that Robolectric reads to load those resources.
set -euo pipefail
B="$1"
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$B/classes" "$B/test-classes/com/android/tools" "$B/generated-sources/r" "$B/aar-x"
res_args=(-S "$ROOT/src/main/res")
packages=com.velbevia.library
for aar in "$B"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$B/aar-x/$name"
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$B/classes" -x 'META-INF/*'
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages="$packages:$pkg"
  fi
done
aapt package -f -m --auto-add-overlay \
  -M "$ROOT/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$ROOT/src/main/assets" \
  -I "$FRAMEWORK" --extra-packages "$packages" \
  -J "$B/generated-sources/r" -F "$B/resources.ap_"
rm -f "$B/generated-sources/r/com/velbevia/travel/Manifest.java"  # the code has its own Manifest
cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_resource_apk=$B/resources.ap_
android_custom_package=com.velbevia.travel
PROPS
