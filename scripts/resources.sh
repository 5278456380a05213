#!/bin/sh
# Puts each AAR's classes on the class path (target/classes) and links the app's resources with
# theirs, making R for the app, the AARs and the packages the code imports R from.
set -e
rm -rf target/aar target/generated-sources/r
mkdir -p target/aar target/classes target/generated-sources/r
RES=""
PACKAGES="com.fenlara.ad:com.fenlara.commentui:com.valrevik.base"
for aar in target/aars/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -qo "$aar" -d "target/aar/$name"
  [ -f "target/aar/$name/classes.jar" ] && unzip -qo "target/aar/$name/classes.jar" -d target/classes -x 'META-INF/*'
  [ -d "target/aar/$name/res" ] && RES="$RES -S target/aar/$name/res"
  PACKAGES="$PACKAGES:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "target/aar/$name/AndroidManifest.xml" | head -1)"
done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res $RES --auto-add-overlay \
  --extra-packages "$PACKAGES" -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_
