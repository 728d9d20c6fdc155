#!/usr/bin/env bash
# Runs at generate-sources (exec-maven-plugin). Inputs: target/aar/*.aar (copied by
# maven-dependency-plugin:copy), src/main/{AndroidManifest.xml,res,assets}.
# Outputs: target/classes/** (classes of every AAR), target/resources.ap_ (binary
# resources for Robolectric), target/generated-sources/aapt/**/R.java,
# target/classes/com/android/tools/test_config.properties.
set -euo pipefail; shopt -s nullglob
cd "$(dirname "$0")/.."

APP_R_PACKAGE=com.ixtafen.color.crystal.tinting   # package of the app's R class
EXTRA_R_PACKAGES=com.ew.sdk                       # more R classes (':'-separated)
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
# AARs whose resources must win over the others' (aapt: leftmost -S wins)
FIRST="material lottie constraintlayout appcompat-resources appcompat"

T=target; AARS=$T/aar; UNPACKED=$T/aar-unpacked; GEN=$T/generated-sources/aapt
mkdir -p "$UNPACKED" "$T/classes"

# aapt2-only syntax in AAR values that aapt v1 rejects, rewritten to aapt v1 forms:
#   <id name="x"/>                     -> <item type="id" name="x"/>
#   <attr name="android:x" format=".."> -> <attr name="android:x"> (re-declaring a format)
#   <dimen name="x">30%</dimen>         -> <item type="dimen" format="fraction" ...>
normalize_values() {
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]*)">([-0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
}

ordered=()
for n in $FIRST; do for f in "$AARS/$n"-[0-9]*.aar; do [ -e "$f" ] && ordered+=("$f"); done; done
[ -n "$(ls "$AARS"/*.aar 2>/dev/null)" ] || { echo "no AARs in $AARS: run it through mvn (generate-sources)" >&2; exit 1; }
for f in "$AARS"/*.aar; do [[ " ${ordered[*]} " == *" $f "* ]] || ordered+=("$f"); done

res_args=(); res_dirs=(); r_packages="$EXTRA_R_PACKAGES"
for aar in "${ordered[@]}"; do
  name=$(basename "$aar" .aar); dir=$UNPACKED/$name     # name includes the version
  if [ ! -e "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then
      normalize_values "$dir/res"
      # resources for API 30+ may name framework resources that API 29 lacks
      find "$dir/res" -maxdepth 1 -type d -name '*-v3[0-9]*' -exec rm -rf {} +
    fi
    touch "$dir/.done"
  fi
  # every AAR's classes (and bundled jars) go straight into target/classes, so javac,
  # kotlinc, surefire and exec all see them without any class-path plumbing
  if [ ! -e "$T/classes/META-INF/aar/$name" ]; then
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$T/classes"
    done
    mkdir -p "$T/classes/META-INF/aar"; touch "$T/classes/META-INF/aar/$name"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res"); res_dirs+=("$dir/res")
  fi
  # R classes that the library's code refers to (e.g. androidx/appcompat/R$styleable)
  if [ -e "$dir/classes.jar" ]; then
    for pkg in $(unzip -p "$dir/classes.jar" '*.class' | grep -aoE '[a-z][a-z0-9_]*(/[A-Za-z0-9_]+)+/R\$' |
                 sed 's#/R\$$##; s#/#.#g' | grep -v '^android$' | sort -u); do
      [[ ":$r_packages:" == *":$pkg:"* ]] || r_packages="$r_packages:$pkg"
    done
  fi
done
rm -rf "$AARS"   # the next build copies the current list again (no stale versions)

# skip aapt when nothing it reads changed since the last run
if [ -e "$T/resources.ap_" ] && [ -d "$GEN" ] && [ -z "$(find src/main/AndroidManifest.xml \
     src/main/res src/main/assets "$0" "${res_dirs[@]}" -newer "$T/resources.ap_" -print -quit)" ]; then
  echo "aapt: resources up to date"
else
  # aapt v1 cannot resolve a forward @id/x (material's layouts use them): declare every
  # @+id of every res dir up front in a generated values file
  IDS=$T/aapt-ids/res/values; mkdir -p "$IDS"
  { echo '<?xml version="1.0" encoding="utf-8"?><resources>'
    grep -rhoE '@\+id/[A-Za-z0-9_.]+' src/main/res "${res_dirs[@]}" 2>/dev/null | sort -u |
      sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'
    echo '</resources>'; } > "$IDS/ids.xml"
  res_args+=(-S "$T/aapt-ids/res")

  rm -rf "$GEN"; mkdir -p "$GEN"
  aapt package -f --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I "$FRAMEWORK_RES" \
    -S src/main/res "${res_args[@]}" \
    -A src/main/assets \
    -F "$T/resources.ap_" \
    -J "$GEN" -m --custom-package "$APP_R_PACKAGE" --extra-packages "$r_packages"

  # Library R classes (~2.5 MB of source each) are only read by the libraries' bytecode:
  # compile them here, once per resource change, straight into target/classes; only the
  # app's R and EXTRA_R_PACKAGES stay in $GEN for javac/kotlinc (exec sourceRoot).
  LIBR=$T/aapt-lib-r; rm -rf "$LIBR"; mkdir -p "$LIBR"
  keep=" $APP_R_PACKAGE ${EXTRA_R_PACKAGES//:/ } "
  (cd "$GEN" && find . -name R.java) | while read -r f; do
    pkg=$(dirname "${f#./}"); pkg=${pkg//\//.}
    [[ "$keep" == *" $pkg "* ]] && continue
    mkdir -p "$LIBR/$(dirname "$f")"; mv "$GEN/$f" "$LIBR/$f"
  done
  find "$LIBR" -name R.java -print0 | xargs -0 -r javac -nowarn -encoding UTF-8 --release 8 -d "$T/classes" 2>&1 | grep -v '^warning: \[options\]' || true
fi

# where Robolectric finds the binary resources (read from the class path). 4.18.1 reads
# only android_merged_manifest, android_resource_apk, android_custom_package; assets come
# from the apk (-A above). Do NOT set android_custom_package: it replaces the manifest
# package, i.e. what getPackageName() returns.
mkdir -p "$T/classes/com/android/tools"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
PROPS
