#!/usr/bin/env bash
# The Android half of the Maven build (javac and kotlinc cannot read .aar files):
# unpacks each AAR's classes into target/classes (test-only AARs into target/test-classes),
# runs Debian's aapt once for R and the resource package, and writes Robolectric's test config.
set -euo pipefail
base=$1
t=$base/target
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

res_args=()
packages=()
declare -A seen
unpack() { # $1: list of AAR paths from dependency:build-classpath, $2: where the classes go
  local f dir name
  while IFS= read -r f || [ -n "$f" ]; do
    [ -n "$f" ] && [ -z "${seen[$f]:-}" ] || continue
    seen[$f]=1
    name=$(basename "$f" .aar)
    dir=$t/aar/$name
    if [ ! -d "$dir" ]; then
      unzip -qo "$f" -d "$dir"
      # aapt 1 rejects a format on attributes of the android: namespace (constraintlayout).
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
        -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' {} + 2>/dev/null || true
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done < <(tr ':' '\n' < "$1")
}
unpack "$t/aars-compile.txt" "$t/classes"
compile_count=${#packages[@]}
unpack "$t/aars-test.txt" "$t/test-classes"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=app.startup
EOF
echo "android-build: $compile_count compile and $((${#packages[@]} - compile_count)) test resource packages"
