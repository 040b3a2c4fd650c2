#!/bin/sh
# Run by Maven (exec-maven-plugin, phase generate-sources) from the project folder, after
# maven-dependency-plugin has copied the AARs to <build>/aar/main (compile scope) and
# <build>/aar/test (test scope). Usage: sh android-res.sh [build dir, default target]
# 1. unpacks each AAR into a folder beside it;
# 2. unzips each AAR's classes.jar (and libs/*.jar) into <build>/classes or <build>/test-classes,
#    so that its classes are on Maven's compile and test class paths;
# 3. compiles src/main/res and every main AAR's res in one aapt run: R.java for the app and
#    for each AAR package into <build>/generated-sources/r, resources into <build>/resources.ap_.
set -eu
B=${1:-target}
RES=""
PKGS=""
for scope in main test; do
  if [ "$scope" = main ]; then OUT=$B/classes; else OUT=$B/test-classes; fi
  mkdir -p "$OUT"
  for aar in "$B/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}
    rm -rf "$d"
    unzip -q -o "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -q -o "$j" -d "$OUT"; fi
    done
    if [ "$scope" = main ]; then
      if [ -d "$d/res" ]; then RES="$RES -S $d/res"; fi
      PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
      PKGS="$PKGS${PKGS:+:}$PKG"
    fi
  done
done
mkdir -p "$B/generated-sources/r"
# $RES is split into words on purpose (no spaces in these paths).
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$PKGS" \
  -J "$B/generated-sources/r" -F "$B/resources.ap_"
