#!/usr/bin/env bash
# Unpacks the app's AARs onto the class path and runs Debian's aapt: R.java for the app and each AAR package,
# and target/resources.ap_ (resources + assets) for Robolectric.
set -euo pipefail
base=$1; fw=$2; t=$base/target
rm -rf "$t/aar-unpacked" "$t/generated-sources/r"; mkdir -p "$t/aar-unpacked" "$t/classes" "$t/generated-sources/r" "$t/lstar/res/values"
res=(); pkgs=com.talmevan.app
for a in "$t"/aars/main/*.aar; do
  d=$t/aar-unpacked/$(basename "$a" .aar); unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$t/classes"; done
  if [ -d "$d/res" ]; then
    # aapt v1 rejects <id name=".."/> and format on android: attrs in declare-styleable
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"( */>|></id>)#<item type="id" name="\1"/>#g; s#(<attr name="android:[^"]*") format="[^"]*"#\1#g; s#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
    res+=(-S "$d/res")
  fi
  [ -s "$d/R.txt" ] && pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
done
# android:lStar (API 31) is missing from Debian's API 29 framework-res: a tiny second -I package holds it.
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' > "$t/lstar/res/values/attrs.xml"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$t/lstar/AndroidManifest.xml"
aapt package -f -x -M "$t/lstar/AndroidManifest.xml" -S "$t/lstar/res" -F "$t/lstar.apk"
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I "$fw" -I "$t/lstar.apk" "${assets[@]}" --custom-package com.rx.wifi.sudao --extra-packages "$pkgs" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
