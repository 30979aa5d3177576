#!/usr/bin/env bash
# Unpacks the AAR libraries and makes R with Debian's aapt (called by the pom in generate-sources).
# Usage: build/resources.sh <target dir>
set -euo pipefail
T=$1
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
res_dirs=()
packages=()
for scope in compile test; do
  [ -d "$T/aars/$scope" ] || continue
  classes=$T/classes; [ "$scope" = test ] && classes=$T/test-classes
  mkdir -p "$classes"
  for aar in "$T"/aars/$scope/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$scope/$name
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'
      done
      if [ -d "$dir/res" ]; then
        # aapt v1 rejects some of the newer resource syntax the libraries use
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
        find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#="@id/#="@+id/#g' {} +
      fi
    fi
    if [ "$scope" = compile ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
      res_dirs+=(-S "$dir/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      # src/main/java holds this R by hand
      [ "$pkg" = androidx.lifecycle.viewmodel.savedstate ] || packages+=("$pkg")
    fi
  done
done
mkdir -p "$T/generated-sources/aapt" "$T/test-classes/com/android/tools"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${res_dirs[@]}" --extra-packages "$extra" \
  -J "$T/generated-sources/aapt" -F "$T/app-resources.apk"
echo "android_resource_apk=$T/app-resources.apk" > "$T/test-classes/com/android/tools/test_config.properties"
