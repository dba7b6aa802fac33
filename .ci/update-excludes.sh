#!/usr/bin/env bash
# update-excludes.sh: rewrites compile-excludes.txt as the smallest closed exclude list. It compiles
# src/main/java and stubs/lib (with the R that aapt makes) without a source path, drops each file that
# javac reports an error in, and repeats until the rest compiles; so no kept file names a dropped one.
# The lines below "# duplicates" in the list stay: second copies of a class whose callers use the first.
# Run from the project root after `mvn -B generate-sources` (it needs target/aar and the class path).
set -eu
cd "$(git rev-parse --show-toplevel)"
cp=$(mktemp); gen=$(mktemp -d); out=$(mktemp -d); keep=$(mktemp); bad=$(mktemp); log=$(mktemp)
mvn -q -B dependency:build-classpath -Dmdep.includeScope=compile -Dmdep.outputFile="$cp" >/dev/null
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" >/dev/null
extra=$(find target/aar -name '*.jar' -not -path '*/test/*' | tr '\n' ':')
lombok=$(tr ':' '\n' < "$cp" | grep '/lombok-' | head -1)
fixed=$(sed -n '/^# duplicates/,$p' compile-excludes.txt | grep -v '^#' || true)
find src/main/java stubs/lib -name '*.java' | sort | grep -vxF "${fixed:-/}" > "$keep"
: > "$bad"
while true; do
  rm -rf "$out"; mkdir -p "$out"
  if javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 -implicit:none -sourcepath "" -processorpath "$lombok" \
      -d "$out" -cp "$(cat "$cp"):$extra" @"$keep" $(find "$gen" -name '*.java') > "$log" 2>&1; then break; fi
  grep -o '^[^ ]*\.java:[0-9]*: error' "$log" | sed 's/:[0-9]*: error//' | sort -u > "$bad.new"
  [ -s "$bad.new" ] || { cat "$log"; exit 1; }
  cat "$bad.new" >> "$bad"
  grep -vxFf "$bad.new" "$keep" > "$keep.new" || true; mv "$keep.new" "$keep"
  echo "dropped $(wc -l < "$bad.new"), $(wc -l < "$keep") left"
done
{ sort -u "$bad"; echo "# duplicates: one copy is built, its callers use it (README)"; [ -z "$fixed" ] || echo "$fixed"; } > compile-excludes.txt
echo "compiled: $(wc -l < "$keep") files; excluded: $(wc -l < compile-excludes.txt)"
rm -rf "$cp" "$gen" "$out" "$keep" "$bad" "$bad.new" "$log"
