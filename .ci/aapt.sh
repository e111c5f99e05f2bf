#!/bin/sh
# Unpacks each AAR (classes.jar, AndroidManifest.xml, res) into TARGET/aar/NAME and makes R with Debian's aapt.
# Usage: aapt.sh TARGET FRAMEWORK_RES_APK AAR...
set -e
target=$1; framework=$2; shift 2
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/aar" "$target/generated-sources/r"
res="-S $base/src/main/res"
packages=""
for aar in "$@"; do
  # group's last part + file name: two AARs of one name (e.g. runtime-1.1.1) stay apart
  name=$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")-$(basename "$aar" .aar)
  dir="$target/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" 'classes.jar' 'AndroidManifest.xml' 'res/*' -d "$dir" 2>/dev/null || true
  fi
  [ -d "$dir/res" ] && res="$res -S $dir/res"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages="$packages${packages:+:}$pkg"
done
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" -A "$base/src/main/assets" $res -I "$framework" \
  --extra-packages "$packages" -F "$target/resources.ap_"
