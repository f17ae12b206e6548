#!/usr/bin/env bash
# Android build step that Maven runs before compiling (no Android SDK, no Gradle here):
#  1. unpacks each AAR that copy-dependencies left in target/aar/{main,test}: its classes.jar goes into
#     target/classes (test-only AARs into target/test-classes), its res into target/aar-res/<name>;
#  2. mends the few library resource forms that Debian's aapt (v1) rejects;
#  3. runs aapt against Debian's framework-res.apk: the resource APK target/app.ap_ and the R classes
#     (miveren.hlibs.R for the app, one R per library package) in target/generated-sources/r;
#  4. writes com/android/tools/test_config.properties, which tells Robolectric where both are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MANIFEST=src/main/AndroidManifest.xml
stamp=$T/app.ap_
if [ -f "$stamp" ] && [ -z "$(find src/main/res "$MANIFEST" "$0" pom.xml -newer "$stamp" -print -quit)" ]; then
  exit 0
fi
rm -rf $T/aar-x $T/aar-res $T/generated-sources/r $T/classes/META-INF/services $T/test-classes/META-INF/services
mkdir -p $T/aar-x $T/aar-res $T/generated-sources/r $T/classes $T/test-classes/com/android/tools

packages=()
resdirs=()
for aar in $T/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  x=$T/aar-x/$name
  unzip -q -o "$aar" -d "$x"
  dest=$T/test-classes
  [ -f "$T/aar/main/$name.aar" ] && dest=$T/classes
  for jar in "$x"/classes.jar "$x"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -q -o "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null
    # Kotlin finds top-level functions through *.kotlin_module; ACRA's plugins load through services files.
    unzip -q -o "$jar" 'META-INF/*.kotlin_module' -d "$dest" 2>/dev/null || true
    for svc in $(unzip -Z1 "$jar" 'META-INF/services/*' 2>/dev/null | grep -v '/$'); do
      mkdir -p "$dest/META-INF/services"; unzip -p "$jar" "$svc" >> "$dest/$svc"
    done
  done
  # Test-only AARs and AARs without resources get no R class of their own.
  [ "$dest" = "$T/classes" ] && [ -d "$x/res" ] && [ -s "$x/R.txt" ] || continue
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
  res=$T/aar-res/$name
  cp -r "$x/res" "$res"
  # aapt v1 knows no API-31 system colours, so material's -v31 folders are left out.
  find "$res" -maxdepth 1 -type d -name '*-v31' -exec rm -rf {} +
  find "$res" -path '*/values*/*.xml' -exec sed -i \
    -e 's#<id name=#<item type="id" name=#g' -e 's#</id>#</item>#g' \
    -e 's#\(<attr name="android:[^"]*"\) format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
  find "$res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  resdirs+=(-S "$res")
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK" \
  -S src/main/res "${resdirs[@]}" \
  --custom-package miveren.hlibs --extra-packages "$extra" \
  -J $T/generated-sources/r -F "$stamp.tmp"
mv "$stamp.tmp" "$stamp"

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$PWD/$stamp
EOF
