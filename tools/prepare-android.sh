#!/bin/sh
# Run by Maven (exec-maven-plugin, phase generate-sources):
#   prepare-android.sh <basedir> <build dir> <extra R packages, colon separated>
# Needs Debian's aapt, android-framework-res and unzip (.ci/run installs them).
set -eu
BASE=$1; T=$2; EXTRA=$3
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null 2>&1 && [ -f "$FW" ] || {
  echo "prepare-android: need aapt and $FW (apt-get install -y aapt android-framework-res unzip)" >&2; exit 1; }
# 1. each AAR: its classes.jar (and libs/*.jar) into target/classes, or target/test-classes for test scope
for a in "$T"/aar/*/*.aar; do
  [ -f "$a" ] || continue
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
  case $a in "$T"/aar/test/*) dest=$T/test-classes ;; *) dest=$T/classes ;; esac
  mkdir -p "$dest"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -q -o "$j" -d "$dest"; fi; done
  rm -f "$dest/META-INF/MANIFEST.MF"
done
# 2. aapt over the app's res (it wins) and each main AAR's res: resources.ap_ and R.java
#    for the app package, for EXTRA and for each AAR that has resources
RES="-S $BASE/src/main/res"; PKGS=$EXTRA
for d in "$T"/aar/main/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES="$RES -S $d/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
ASSETS=""; [ -d "$BASE/src/main/assets" ] && ASSETS="-A $BASE/src/main/assets"
GEN=$T/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN"
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" $RES $ASSETS \
  -I "$FW" -J "$GEN" --extra-packages "$PKGS" -F "$T/resources.ap_"
