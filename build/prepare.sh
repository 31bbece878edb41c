#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied, puts the AARs' classes on the class path, makes R
# and the resource APK with Debian's aapt, and copies the first-commit sources that
# build/sources.txt lists into one source root. Usage: prepare.sh <build dir> [<sources list>]
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
B=${1:-$top/target}
LIST=${2:-$top/build/sources.txt}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$B/classes" "$B/aar-res" "$B/generated-sources/r"

# 1. Each AAR unpacked, and its classes.jar (and libs/*.jar) put in the classes folder, once.
if [ ! -f "$B/aars.stamp" ]; then
  for f in "$B"/aars/*.aar; do
    rm -rf "${f%.aar}" && unzip -qo "$f" -d "${f%.aar}"
  done
  # SmartRefreshLayout is published with support-library names: rewrite them to AndroidX.
  k="$B/aars/refresh-layout-kernel/classes.jar"
  java -cp "$B/tools/asm.jar:$B/tools/asm-commons.jar" "$top/build/Jetify.java" "$k" "$k.androidx" 2>/dev/null && mv "$k.androidx" "$k"
  for aar in "$B"/aars/*/; do
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
      [ -f "$jar" ] && unzip -qqo "$jar" -d "$B/classes"
    done
  done
  touch "$B/aars.stamp"
fi

# 2. AAR resources, with the two forms aapt 10 rejects rewritten; their packages for R.
packages="com.dordenia.common:com.zalnevan.jbui:com.zalnevan.uc:com.zalnevan.feedback:com.selbera.video:com.zackratos.kblistener.kblistener"
resargs=()
for aar in "$B"/aars/*/; do
  name=$(basename "$aar")
  [ -d "$aar/res" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  packages="$packages:$pkg"
  if [ ! -d "$B/aar-res/$name" ]; then
    cp -r "$aar/res" "$B/aar-res/$name"
    for v in "$B/aar-res/$name"/values*/*.xml; do
      [ -f "$v" ] || continue
      perl -0pi -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="$1"/g; s/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="$1"/g' "$v"
    done
  fi
  resargs+=(-S "$B/aar-res/$name")
done

# 3. R for the app and every package that code imports R from, and the APK Robolectric reads.
assets=()
[ -d "$top/src/main/assets" ] && assets=(-A "$top/src/main/assets")
res="$top/src/main/res"
# LENIENT_RES=1 (work in progress only): resource files aapt rejects are left out and aapt runs again.
if [ -n "${LENIENT_RES:-}" ]; then rm -rf "$B/res" && cp -r "$res" "$B/res" && res="$B/res"; fi
for try in 1 2 3 4 5 6 7 8; do
  rm -rf "$B/generated-sources/r" && mkdir -p "$B/generated-sources/r"
  if aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$top/src/main/AndroidManifest.xml" -S "$res" "${resargs[@]}" "${assets[@]}" \
    -I "$FRAMEWORK" -J "$B/generated-sources/r" --extra-packages "$packages" -F "$B/app.ap_" 2> "$B/aapt.log"; then
    break
  fi
  cat "$B/aapt.log" >&2
  [ -n "${LENIENT_RES:-}" ] || exit 1
  grep -oE "^$B/res/[^:]+" "$B/aapt.log" | sort -u | xargs -r rm -f
done

# Where Robolectric finds the resource APK and the manifest.
mkdir -p "$B/test-classes/com/android/tools"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.galvovik.weather\n' \
  "$B/app.ap_" "$top/src/main/AndroidManifest.xml" > "$B/test-classes/com/android/tools/test_config.properties"

# 4. The first-commit sources in the build: each line of build/sources.txt is a file, a folder
#    (its own files) or a folder followed by /** (the folder and everything below it).
rm -rf "$B/app-src" && mkdir -p "$B/app-src"
cd "$top/src/main/java"
# "all" takes every file but those the README lists as out of the build.
{ if [ "$LIST" = all ]; then echo '.'; else grep -v '^\s*\(#\|$\)' "$LIST"; fi; } | while read -r entry; do
  case "$entry" in
    .|*/\*\*) find "${entry%/\*\*}" -type f \( -name '*.kt' -o -name '*.java' \) ;;
    *) if [ -d "$entry" ]; then find "$entry" -maxdepth 1 -type f \( -name '*.kt' -o -name '*.java' \); else echo "$entry"; fi ;;
  esac
done | sed 's|^\./||' | grep -vxE 'com/zalnevan/feedback/R\$drawable.java|app/diag/(CityWeatherBinding|DailyQuota).java' | sort -u | while read -r f; do
  mkdir -p "$B/app-src/$(dirname "$f")" && cp "$f" "$B/app-src/$f"
done
