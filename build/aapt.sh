#!/usr/bin/env bash
# Unzips the AARs that Maven resolved, runs Debian's aapt over the app's res and theirs,
# writes com.dorvoza.R, each library's R (from its R.txt, with the final ids) and
# target/resources.ap_, the binary resources that Robolectric loads.
# Usage: aapt.sh <basedir> <targetdir>
set -euo pipefail
base=$1; target=$2
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt.sh: aapt is missing: apt-get install aapt" >&2; exit 1; }
[ -f "$fw" ] || { echo "aapt.sh: $fw is missing: apt-get install android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "aapt.sh: unzip is missing: apt-get install unzip" >&2; exit 1; }

list=$target/aar-classpath.txt
aars=$target/aars
gen=$target/generated-sources/r
stamp=$target/aapt.stamp

# a changed AAR list leaves no stale library classes behind
if [ -f "$target/aar-list.prev" ] && ! cmp -s "$list" "$target/aar-list.prev"; then
  rm -rf "$aars" "$target/classes"
fi
cp "$list" "$target/aar-list.prev"

resdirs=()
libs=()
IFS=: read -r -a files < "$list" || true
for f in "${files[@]}"; do
  [ -n "$f" ] || continue
  rel=${f#*/repository/}
  dir=$aars/$(dirname "$rel")
  if [ ! -d "$dir" ] || [ "$f" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$f" -d "$dir"; touch "$dir"
  fi
  [ -d "$dir/res" ] && resdirs+=(-S "$dir/res")
  if [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && libs+=("$pkg=$dir/R.txt")
  fi
done

sum=$( { cat "$list" "$0" "$base/build/lib-r.pl" "$base/src/main/AndroidManifest.xml"
         { find "$base/src/main/res" "$base/src/main/assets" -type f 2>/dev/null || true; } | sort | while read -r f; do echo "$f"; cat "$f"; done
       } | md5sum | cut -d' ' -f1)
if [ -f "$stamp" ] && [ "$(cat "$stamp")" = "$sum" ] && [ -f "$target/resources.ap_" ] && [ -d "$gen" ]; then
  echo "aapt: resources unchanged, skipped"; exit 0
fi

rm -rf "$gen" "$target/resources.ap_"; mkdir -p "$gen"
assets=()
# aapt refuses asset names that are not ASCII: it skips them, and jar adds them after it
utf8=()
if [ -d "$base/src/main/assets" ]; then
  while IFS= read -r -d '' f; do utf8+=("$f"); done < <(cd "$base/src/main" && LC_ALL=C find assets -type f -name '*[! -~]*' -print0)
  ignore='!.svn:!.git:.*:<dir>_*:!CVS:!thumbs.db:!picasa.ini:!*.scc:*~'
  for f in "${utf8[@]}"; do ignore+=":!$(basename "$f")"; done
  assets=(-A "$base/src/main/assets" --ignore-assets "$ignore")
fi
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$fw" \
  -S "$base/src/main/res" "${resdirs[@]}" "${assets[@]}" \
  -J "$gen" --output-text-symbols "$target" -F "$target/resources.ap_" 2>&1 \
  | grep -v 'ResourceType W' || true
[ -f "$target/resources.ap_" ] || { echo "aapt.sh: aapt failed" >&2; exit 1; }
# stored uncompressed, as AssetManager.openFd needs
[ ${#utf8[@]} -eq 0 ] || jar --update --no-manifest --no-compress --file "$target/resources.ap_" -C "$base/src/main" "${utf8[@]}"

# library R classes: the AAR's own symbols with the app's final ids
perl "$base/build/lib-r.pl" "$target/R.txt" "$gen" "${libs[@]}"
echo "$sum" > "$stamp"
