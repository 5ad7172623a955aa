#!/usr/bin/env bash
# Android build step for Maven (generate-sources): unpacks the AAR dependencies onto the class paths,
# jetifies ARouter, links src/main/res with the AARs' resources through Debian's aapt (R.java and the
# resources apk Robolectric loads) and writes Robolectric's test_config.properties.
set -euo pipefail
base=$1
t=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
x=$t/aar-x
rm -rf "$x" "$t/generated-sources/r"
mkdir -p "$x" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

java "$base/build/Jetify.java" "$t"/apt/arouter-compiler.jar

resdirs=()
pkgs=()
for scope in main test; do
  dest=$t/classes; [ $scope = test ] && dest=$t/test-classes
  for aar in "$t"/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=$x/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$d"
    case "$aar" in *arouter-api*) java "$base/build/Jetify.java" "$d/classes.jar";; esac
    if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$dest"; fi
    if [ -d "$d/libs" ]; then
      for j in "$d"/libs/*.jar; do if [ -e "$j" ]; then unzip -q -o "$j" -d "$dest"; fi; done
    fi
    if [ $scope = main ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      # aapt v1 reads only what older tooling wrote
      find "$d/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="android:([^"]*)"#<attr name="android:\1"#g' \
        -e 's#<attr name="android:([^"]*)" format="[^"]*"#<attr name="android:\1"#g' {} +
      find "$d/res" \( -path '*/layout*/*.xml' -o -path '*/xml*/*.xml' \) -exec sed -i 's#"@id/#"@+id/#g' {} +
      resdirs+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
  done
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" "${assets[@]}" \
  -I "$fw" -J "$t/generated-sources/r" -F "$t/resources.ap_"

# One full R (the app's); every other package that reads its own R sees the same ids through subclasses.
app=$t/generated-sources/r/com/norleno/gamebox/R.java
sed -i 's/public static final class /public static class /' "$app"
kinds=$(sed -n 's/^    public static class \([a-z]*\) {.*/\1/p' "$app")
for p in com.cn.privemex "${pkgs[@]}"; do
  [ "$p" = com.norleno.gamebox ] && continue
  dir=$t/generated-sources/r/${p//.//}
  [ -f "$dir/R.java" ] && continue
  mkdir -p "$dir"
  { echo "package $p;"; echo "public final class R {"
    for k in $kinds; do echo "    public static final class $k extends com.norleno.gamebox.R.$k {}"; done
    echo "}"; } > "$dir/R.java"
done

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.norleno.gamebox
PROPS
