#!/bin/sh
# Unpacks the support library AARs onto the class path and runs aapt over the app's and their resources,
# giving R (target/r), the resource APK (target/resources.ap_) and Robolectric's test_config.properties.
set -e
T="$PWD/target"
rm -rf "$T/aar-x" "$T/r"
mkdir -p "$T/aar-x" "$T/r" "$T/classes/com/android/tools"
RES="" PKGS=""
for aar in "$T"/aar/*.aar; do
  d="$T/aar-x/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"
  done
  [ -d "$d/res" ] && RES="$RES -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS="$PKGS${PKGS:+:}$p"
done
aapt package -f -m --auto-add-overlay --extra-packages "$PKGS" -M src/main/AndroidManifest.xml \
  -S src/main/res $RES -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/r" -F "$T/resources.ap_"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.fendebex.wallpaper.pubg100
PROPS
