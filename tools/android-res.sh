#!/usr/bin/env bash
# Android glue for the Maven build; exec-maven-plugin runs it in phase generate-sources, after
# maven-dependency-plugin:copy-dependencies has copied every AAR to target/aar/{main,test}/.
#  1. unzips each AAR to target/aar/<scope>/<name>/ and its classes.jar (+ libs/*.jar) into
#     target/classes (main AARs) or target/test-classes (test-only AARs): javac, kotlinc and
#     surefire then see the library classes without further class-path work;
#  2. aapt2: compiles the app's res and every AAR's res, links them against Debian's
#     framework-res.apk (API 29) + a tiny extension APK that adds the newer android:attr/lStar,
#     writes R.java for every library package (target/generated-sources/r) and the binary
#     resource APK target/resources.ap_ (ids of the app's own resources pinned by public.xml);
#  3. writes com/android/tools/test_config.properties (Robolectric, binary resources mode) and
#     the test manifest (app manifest + activities declared by test AARs, e.g. ui-test-manifest).
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath -m "${1:-target}")
APP_PKG=de.ixmelix.eier
FW=/usr/share/android-framework-res/framework-res.apk
AAPT=$(command -v aapt || true); AAPT2=$(command -v aapt2 || true)
if [ -z "$AAPT" ] || [ -z "$AAPT2" ] || [ ! -f "$FW" ]; then
  echo "android-res.sh: needs Debian's packages aapt and android-framework-res:" \
       "apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

# ---- 1. AARs -> target/aar/<scope>/<name>/, classes -> target/(test-)classes ------------------
# copy-dependencies leaves files of earlier builds behind, so this script removes the copied .aar
# files when done (Maven copies the current set again next time) and starts the scope over when
# the set of AARs changed (a version bump must not leave old classes in target/classes).
for scope in main test; do
  dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
  dir=$T/aar/$scope; mkdir -p "$dir"
  now=$(cd "$dir" && ls -- *.aar 2>/dev/null | sort | tr '\n' ' ' || true)
  if [ -z "$now" ] && [ -s "$dir/.set" ]; then
    echo "android-res.sh: no AAR copies in $dir (run it through mvn); keeping the unpacked set" >&2
    now=$(cat "$dir/.set")
  fi
  if [ "$now" != "$(cat "$dir/.set" 2>/dev/null || true)" ]; then
    rm -rf "$dest"; find "$dir" -mindepth 1 -maxdepth 1 -type d -exec rm -rf {} +
  fi
  mkdir -p "$dest"
  for aar in "$dir"/*.aar; do
    [ -f "$aar" ] || continue
    x=${aar%.aar}
    [ -f "$x/.done" ] && continue
    rm -rf "$x"; mkdir -p "$x"
    unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$x" 2>/dev/null || true
    for j in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -qo "$j" -d "$dest" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' \
        'module-info.class' 'META-INF/versions/*' 2>/dev/null
    done
    touch "$x/.done"
  done
  echo "$now" > "$dir/.set"
done

# ---- 2. resources -----------------------------------------------------------------------------
A=$T/aapt2; mkdir -p $A/flat
# 2a. android:attr/lStar (API 31) is used by androidx.core but missing from the API-29
#     framework-res.apk: a one-attribute extension of package "android" (id = API 35's id)
if [ ! -f $A/fwext.apk ] || [ src/fwext/res/values/attrs.xml -nt $A/fwext.apk ]; then
  "$AAPT" package -f -x -M src/fwext/AndroidManifest.xml -S src/fwext/res -F $A/fwext.apk
fi
# 2b. compile each AAR's res once, the app's res every time (fast)
lib_args=(); pkgs=()
for d in $T/aar/main/*/ $T/aar/test/*/; do
  d=${d%/}; n=$(basename "$d")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    [ $A/flat/$n.zip -nt "$d/.done" ] || "$AAPT2" compile --dir "$d/res" -o $A/flat/$n.zip
    lib_args+=(-R $A/flat/$n.zip)
  fi
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
"$AAPT2" compile --dir src/main/res -o $A/flat/app.zip.new && mv $A/flat/app.zip.new $A/app.zip
# 2c. the manifest Robolectric sees is the binary one inside the resource APK: the app's manifest
#     plus the <activity> entries of test AARs (ui-test-manifest declares ComponentActivity for
#     createComposeRule()); the APK serves the tests only, so the merged manifest goes into it
mkdir -p $T/test-classes/com/android/tools
acts=$(for m in $T/aar/test/*/AndroidManifest.xml; do
         [ -f "$m" ] && tr '\n' ' ' < "$m" | grep -o '<activity[^>]*/>' || true
       done | sed 's/xmlns:[a-z]*="[^"]*"//g')
awk -v acts="$acts" '/<\/application>/ && !done { print "        " acts; done=1 } { print }' \
  src/main/AndroidManifest.xml > $T/AndroidManifest-test.xml
# 2d. link: R.java for every library package + the resource APK Robolectric loads
gen=$T/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
"$AAPT2" link -I "$FW" -I $A/fwext.apk --manifest $T/AndroidManifest-test.xml \
  --auto-add-overlay "${lib_args[@]}" -R $A/app.zip -A src/main/assets \
  --min-sdk-version 26 --target-sdk-version 35 \
  --java "$gen" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)" \
  --emit-ids $A/ids.txt -o $T/resources.ap_
# the app keeps its own checked-in R.java; check that its hard-coded ids match the linked ones
app_r=src/main/java/${APP_PKG//.//}/R.java
if [ -f "$app_r" ]; then
  sed -n 's/.*public static \(final \)\{0,1\}int \([A-Za-z0-9_]*\) *= *\(0x[0-9a-fA-F]*\);.*/\2 \3/p' "$app_r" | sort > $A/app-ids.want
  sed -n 's/.*public static final int \([A-Za-z0-9_]*\)=\(0x[0-9a-f]*\);.*/\1 \2/p' "$gen/${APP_PKG//.//}/R.java" | sort > $A/app-ids.got
  missing=$(comm -23 $A/app-ids.want $A/app-ids.got)
  if [ -n "$missing" ]; then
    echo "android-res.sh: R.java ids not produced by aapt2 (fix res/values/public.xml):" >&2; echo "$missing" >&2; exit 1
  fi
  rm -f "$gen/${APP_PKG//.//}/R.java"
fi

# ---- 3. Robolectric ---------------------------------------------------------------------------
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$T/AndroidManifest-test.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-res.sh: $(wc -w < $T/aar/main/.set) main AARs, $(wc -w < $T/aar/test/.set) test AARs," \
     "$(( ${#lib_args[@]} / 2 )) with res, R.java for ${#pkgs[@]} library packages"
rm -f $T/aar/main/*.aar $T/aar/test/*.aar
