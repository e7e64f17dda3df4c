#!/bin/sh
# Unpack the AARs copied to target/aars, put their classes into target/classes,
# and run aapt over app + AAR resources (R.java for every package + resource apk).
set -e
T=target
mkdir -p $T/classes $T/generated-sources/r
S="-S src/main/res"; P=""
for a in $T/aars/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  if [ -d "$d/res" ]; then
    # aapt v1 does not know the <id name=".."/> shorthand that newer AARs use
    sed -i 's|<id name=\("[^"]*"\) */>|<item type="id" name=\1/>|g' "$d"/res/values*/*.xml 2>/dev/null || true
    S="$S -S $d/res"
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  P="$P${P:+:}$pkg"
done
set -x
aapt package -f -m --auto-add-overlay --no-crunch \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  $S -A src/main/assets -J $T/generated-sources/r -F $T/resources.ap_ \
  ${P:+--extra-packages $P}
