#!/usr/bin/env bash
# Compiles the app's resources plus every AAR's resources with aapt v1 (Debian's `aapt`,
# linked against the API 29 framework-res.apk) into one binary resource table for Robolectric.
#
# Input : $BUILD_DIR/aars/{main,test}/*.aar   AARs copied by maven-dependency-plugin
# Output: $OUTPUT_DIR, $TEST_OUTPUT_DIR         classes.jar (and libs/*.jar) of every main / test AAR, unzipped
# Output: $BUILD_DIR/android/app.ap_          resources.arsc + compiled XML + raw files
#         $BUILD_DIR/android/R.txt            all symbols with their final ids
#         $BUILD_DIR/generated-sources/aapt/  R.java of every library package (the app's own R is hand-written)
#         $TEST_OUTPUT_DIR/com/android/tools/test_config.properties   read by Robolectric
set -euo pipefail

: "${BASEDIR:?}" "${BUILD_DIR:?}" "${OUTPUT_DIR:?}" "${TEST_OUTPUT_DIR:?}" "${APP_PACKAGE:?}"
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install -y android-framework-res" >&2; exit 1; }

command -v unzip >/dev/null || { echo "unzip not found: apt-get install -y unzip" >&2; exit 1; }

# Maven never puts an AAR on a class path: unpack each one and unzip its classes into target/(test-)classes
for scope in main test; do
  dest=$OUTPUT_DIR; [ "$scope" = test ] && dest=$TEST_OUTPUT_DIR
  mkdir -p "$dest" "$BUILD_DIR/aars/$scope"
  for f in "$BUILD_DIR/aars/$scope"/*.aar; do
    [ -e "$f" ] || continue
    d=${f%.aar}
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$dest" -x 'META-INF/MANIFEST.MF'
    done
  done
done

out=$BUILD_DIR/android
gen=$BUILD_DIR/generated-sources/aapt
rm -rf "$out" "$gen"
mkdir -p "$out/res" "$out/r" "$gen"

res_args=()
packages=()
for aar in "$BUILD_DIR"/aars/main/*/; do
  name=$(basename "$aar")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  # a library needs an R class if it has resources or shipped a non-empty R.txt
  if [ -s "$aar/R.txt" ] || [ -n "$(ls -A "$aar/res" 2>/dev/null)" ]; then
    case " ${packages[*]-} " in *" $pkg "*) ;; *) packages+=("$pkg") ;; esac
  fi
  [ -n "$(ls -A "$aar/res" 2>/dev/null)" ] || continue
  cp -r "$aar/res" "$out/res/$name"
  # AAPT2-era syntax that aapt v1 rejects, rewritten to what aapt v1 accepts (same meaning):
  #   <id name="x"/>                          -> <item type="id" name="x"/>
  #   <attr name="android:x" format="..."/>   -> <attr name="android:x"/>   (re-declaring a framework attr)
  #   <dimen name="x">30%</dimen>             -> <item type="dimen" format="fraction" ...>
  #   "@id/x" in layouts before x is declared -> "@+id/x"
  find "$out/res/$name" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]+)">(-?[0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
    {} +
  find "$out/res/$name" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  res_args+=(-S "$out/res/$name")
done

# ids fixed in public.xml must be declared in values (aapt v1 checks public symbols before it reads the
# "@+id/" in layouts): declare each one as <item type="id"/> in an extra overlay
mkdir -p "$out/res/_app_ids/values"
{ echo '<resources>'
  sed -n 's/.*<public[^>]*type="id"[^>]*name="\([^"]*\)".*/    <item type="id" name="\1"\/>/p' "$BASEDIR/src/main/res/values/public.xml"
  echo '</resources>'; } > "$out/res/_app_ids/values/ids.xml"
res_args=(-S "$out/res/_app_ids" "${res_args[@]}")

extra=$(IFS=:; echo "${packages[*]-}")

# aapt v1 links against API 29, which has no android:dataExtractionRules (API 31): aapt gets the manifest
# without it; Robolectric reads the manifest itself
sed -E 's#android:dataExtractionRules="[^"]*"##' "$MANIFEST" > "$out/AndroidManifest.xml"

# --max-res-version 30: drop res/*-v31+ directories (Material You colours that need API 31 framework symbols)
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors --max-res-version 30 \
  -M "$out/AndroidManifest.xml" -I "$FRAMEWORK_RES" \
  -S "$BASEDIR/src/main/res" "${res_args[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -J "$out/r" --output-text-symbols "$out" \
  -F "$out/app.ap_" > "$out/aapt.log" 2>&1 && rc=0 || rc=$?
grep -v '^max res 30, skipping' "$out/aapt.log" >&2 || true
[ "$rc" = 0 ] || { echo "aapt failed with exit code $rc" >&2; exit "$rc"; }

# library R classes are compiled, the app's own generated R is not (the hand-written one is used)
app_dir=$(echo "$APP_PACKAGE" | tr . /)
cp -r "$out/r/." "$gen/"
rm -f "$gen/$app_dir/R.java"
find "$gen" -type d -empty -delete

mkdir -p "$TEST_OUTPUT_DIR/com/android/tools"
cat > "$TEST_OUTPUT_DIR/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$out/app.ap_
android_merged_assets=$BASEDIR/src/main/assets
android_custom_package=$APP_PACKAGE
EOF
echo "android-res: $(ls "$BUILD_DIR"/aars/main/*.aar | wc -l) main + $(ls "$BUILD_DIR"/aars/test/*.aar 2>/dev/null | wc -l) test AARs, ${#packages[@]} library R classes, $(stat -c %s "$out/app.ap_") bytes in $out/app.ap_"
