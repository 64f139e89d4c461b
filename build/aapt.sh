#!/usr/bin/env bash
# Generates R.java (the app's and every library's that has resources) and the resources apk that
# Robolectric reads, with Debian's aapt against the Android 10 framework. The AARs' res are copied
# and put in the form this aapt reads (aapt2-only syntax rewritten, API 30+ folders left out).
set -euo pipefail
T="$1"
B="$(cd "$(dirname "$0")/.." && pwd)"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
RES="$T/aar-res"
GEN="$T/generated-sources/r"
rm -rf "$RES" "$GEN"
mkdir -p "$RES" "$GEN" "$T/test-classes/com/android/tools"
args=()
packages=()
for aar in "$T"/aar/*/; do
    name=$(basename "$aar")
    [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] || continue
    cp -r "$aar/res" "$RES/$name"
    find "$RES/$name" -type d -regex '.*-v3[0-9].*' -prune -exec rm -rf {} +
    find "$RES/$name" -name '*.xml' -exec sed -i -E \
        -e 's#<id name=#<item type="id" name=#g' \
        -e 's#<attr format="[a-z|]*" name="android:#<attr name="android:#g' \
        -e 's#"@id/#"@+id/#g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen">\2</item>#g' \
        -e '/<attr name="android:lStar"\/>/d' {} +
    args+=(-S "$RES/$name")
    packages+=("$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay \
    -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${args[@]}" \
    -I "$FRAMEWORK" -J "$GEN" -F "$T/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
# androidx.core reads android:lStar (API 31) through its own styleable index: alias it to the local lStar.
find "$GEN" -name R.java -exec sed -i -E \
    's#(public static (final )?int ColorStateListItem_lStar ?= ?([0-9]+);)#\1 public static final int ColorStateListItem_android_lStar=\3;#' {} +
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$B/src/main/assets
android_custom_package=it.quatalia.tpad
PROPS
