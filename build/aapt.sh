#!/usr/bin/env bash
# Unpacks the support AARs (classes into target/classes, test-only ones into target/test-classes)
# and runs aapt: R.java for the app and every library package, plus target/res.apk for Robolectric.
set -euo pipefail
target=$1 framework=$2
base=$(cd "$target/.." && pwd)
mkdir -p "$target/aar" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res_args=() packages=()
for scope in main test; do
  for aar in "$target/aars/$scope"/*.aar; do
    [[ -e $aar ]] || continue
    name=$(basename "$aar" .aar)
    [[ $scope == test && -e "$target/aars/main/$name.aar" ]] && continue
    dir="$target/aar/$name"
    if [[ ! -d $dir ]]; then
      unzip -q -o "$aar" -d "$dir"
    fi
    out="$target/classes"; [[ $scope == test ]] && out="$target/test-classes"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [[ -e $jar ]] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*'
    done
    if [[ $scope == main && -d $dir/res ]]; then
      res_args+=(-S "$dir/res")
      if [[ -s $dir/R.txt ]]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
      fi
    fi
  done
done
extra=$(IFS=:; echo "${packages[*]}:akiyama.swipe")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/res.apk"
