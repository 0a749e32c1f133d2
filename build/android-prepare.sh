#!/usr/bin/env bash
# Unpacks the AARs, makes R with Debian's aapt and builds native-lib (see ../shared/BUILD.md).
set -euo pipefail
T=target
mkdir -p $T/aars $T/classes $T/test-classes $T/aapt $T/aapt-res $T/generated-sources/r $T/native
for aar in $T/aar-files/main/*.aar $T/aar-files/test/*.aar; do
  name=$(basename "$aar" .aar)
  dest=$T/aars/$name
  [ -d "$dest" ] && continue
  mkdir -p "$dest" && unzip -qo "$aar" -d "$dest"
  case "$aar" in */test/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  for jar in "$dest"/classes.jar "$dest"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  if [ -d "$dest/res" ] && [ "$out" = $T/classes ]; then
    cp -r "$dest/res" $T/aapt-res/$name
    perl -pi -e 's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*" (name="android:[^"]+")/<attr $1/g' $T/aapt-res/$name/values*/*.xml 2>/dev/null || true
  fi
done
# every id named in any res folder, declared once so that aapt1 accepts @id before @+id
mkdir -p $T/aapt-ids/values
{ echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  grep -rhoE '@\+?id/[A-Za-z0-9_]+' src/main/res $T/aapt-res 2>/dev/null | sed -E 's/@\+?id\///' | sort -u |
    sed 's/.*/<item type="id" name="&"\/>/'
  echo '</resources>'; } > $T/aapt-ids/values/ids.xml
args=(-S src/main/res)
pkgs=()
for d in $T/aapt-res/material-* $T/aapt-res/appcompat-[0-9]* $T/aapt-res/*; do
  case " ${args[*]} " in *" $d "*) continue ;; esac
  args+=(-S "$d")
done
for m in $T/aars/*/AndroidManifest.xml; do
  case "$m" in */monitor-*|*/espresso-*) continue ;; esac
  p=$(grep -oE 'package="[^"]+"' "$m" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${args[@]}" -S $T/aapt-ids \
  --custom-package com.solrolio.bringnt --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/aapt/resources.ap_
# native-lib, for Robolectric's java.library.path
if ls src/main/cpp/*.c >/dev/null 2>&1; then
  jh=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
  gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" src/main/cpp/*.c -o $T/native/libnative-lib.so
fi
