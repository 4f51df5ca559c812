#!/usr/bin/env bash
# Run by the pom in generate-sources: relocates the kotlin-android-extensions compiler plugin, unpacks the AARs'
# classes, compiles the resources with Debian's aapt (1) into target/app.ap_, writes the R classes (app and
# libraries) and Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd); t=$base/target; gen=$t/generated-sources/r; fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/aar/x"

[ -f "$t/kae/kae.jar" ] || java -cp "$t/kae/asm.jar:$t/kae/asm-commons.jar" "$base/build-tools/Relocate.java" \
  "$t/kae/kotlin-android-extensions.jar" "$t/kae/kae.jar"

# Unpack each AAR once; aapt 1 rejects some newer syntax in their res, so the copies are rewritten.
for f in "$t"/aar/main/*.aar "$t"/aar/test/*.aar; do
  [ -e "$f" ] || continue
  d=$t/aar/x/$(basename "$f" .aar); out=$t/classes; [[ $f == */test/* ]] && out=$t/test-classes
  if [ ! -d "$d" ]; then
    unzip -q -o "$f" -d "$d"
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"[[:space:]]+(name="android:)#<attr \1#g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -e "$j" ] && unzip -q -o "$j" -d "$out"; done
done

# Resource dirs: the app's first, then each AAR's, dependents before their dependencies (aapt takes the first match).
order="billing lottie library material constraintlayout appcompat appcompat-resources viewpager2 recyclerview fragment
 activity coordinatorlayout drawerlayout transition cardview dynamicanimation viewpager customview
 legacy-support-core-utils loader documentfile localbroadcastmanager print cursoradapter vectordrawable-animated
 vectordrawable lifecycle-viewmodel-ktx lifecycle-viewmodel-savedstate lifecycle-livedata lifecycle-livedata-core
 lifecycle-viewmodel lifecycle-runtime savedstate core versionedparcelable"
libs=()
for a in $order; do for d in "$t"/aar/x/$a-[0-9]*; do [ -d "$d" ] && libs+=("$d"); done; done
for f in "$t"/aar/main/*.aar; do d=$t/aar/x/$(basename "$f" .aar); [[ " ${libs[*]-} " == *" $d "* ]] || libs+=("$d"); done
res=(); [ -d "$base/src/main/res" ] && res+=(-S "$base/src/main/res")
for d in "${libs[@]}"; do [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res"); done
rm -rf "$gen"; mkdir -p "$gen" "$t/rtxt"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -I "$fw" \
  -J "$gen" --output-text-symbols "$t/rtxt" -F "$t/app.ap_"

# The code uses both jalrotia.app.R and com.jalrotia.android.R (the manifest package): same ids.
mkdir -p "$gen/jalrotia/app"
sed 's/^package com\.jalrotia\.android;/package jalrotia.app;/' "$gen/com/jalrotia/android/R.java" > "$gen/jalrotia/app/R.java"

# Each library reads its own package's R: written from its R.txt symbols with the final ids from the app's R.txt.
for d in "${libs[@]}"; do
  [ -s "$d/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); p=$gen/${pkg//.//}
  [ -e "$p/R.java" ] && continue
  mkdir -p "$p"
  awk -v pkg="$pkg" 'NR==FNR { v=$0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[$2" "$3]=v; next }
    { k=$2" "$3; v=(k in val) ? val[k] : ($1=="int[]" ? "{}" : ($2=="styleable" ? $4 : 0))
      if (!($2 in b)) ty[++n]=$2
      b[$2]=b[$2] "    public static final " $1 " " $3 " = " v ";\n" }
    END { printf "package %s;\npublic final class R {\n", pkg
      for (i=1; i<=n; i++) printf "  public static final class %s {\n%s  }\n", ty[i], b[ty[i]]
      print "}" }' "$t/rtxt/R.txt" "$d/R.txt" > "$p/R.java"
done

printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.jalrotia.android\n' \
  "$base/src/main/AndroidManifest.xml" "$t/app.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
