#!/usr/bin/env bash
# Run by Maven (initialize). Unpacks the AARs that Maven copied to target/aar-files:
#  - their classes.jar (and libs/*.jar) into target/classes, so they are on every class path
#  - their res/ with the app's res/ into one aapt (v1) run that writes R.java for the app and
#    every library package (same ids) and target/robolectric/resources.ap_ (binary resources for Robolectric)
#  - writes target/test-classes/com/android/tools/test_config.properties for Robolectric
set -euo pipefail
BASE=${1:?basedir}; OUT=${2:?builddir}
APP_PKG=com.norrelor.android
bash "$BASE/scripts/install-tools.sh"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

AARS="$OUT/aars"
rm -rf "$AARS" && mkdir -p "$AARS"
for aar in "$OUT"/aar-files/*.aar; do
  unzip -qo "$aar" -d "$AARS/$(basename "$aar" .aar)"
done
rm -rf "$OUT/aar-files"   # so that a later build with other versions leaves no stale AAR behind
mkdir -p "$OUT/classes"
for jar in "$AARS"/*/classes.jar "$AARS"/*/libs/*.jar; do
  [ -f "$jar" ] && unzip -qo "$jar" -d "$OUT/classes"
done

# AAR res/ is written for aapt2; these rewrites make it readable by aapt v1 without changing its meaning
sed -i -E -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
  "$AARS"/*/res/values*/*.xml
find "$AARS"/*/res -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for d in "$AARS"/*/; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ] && [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ]; then PKGS+=("$pkg"); fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
GEN="$OUT/generated-sources/r"; APDIR="$OUT/robolectric"
rm -rf "$GEN" && mkdir -p "$GEN" "$APDIR"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" -J "$GEN" --extra-packages "$EXTRA" \
  -F "$APDIR/resources.ap_"

mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOT
android_resource_apk=$APDIR/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_custom_package=$APP_PKG
EOT
