#!/usr/bin/env bash
# Compiles every file of src/main/java with stubs/ and R (the whole tree, not the build's list) into a
# scratch folder and counts javac's errors per part, the parts as ../shared/gaps names them.
# Needs one 'mvn -DskipTests compile' first (target/classpath.txt and the unpacked AARs).
# Usage: scripts/compile-all.sh [LOG]   (the full javac output goes to LOG, default target/compile-all.log)
set -uo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
cd "$base"
log=${1:-$base/target/compile-all.log}
work=$(mktemp -d)
trap 'rm -rf "$work"' EXIT
bash scripts/android-resources.sh "$base/target" /usr/share/android-framework-res/framework-res.apk "$work/r" > "$work/aapt.log" 2>&1 \
    || { cat "$work/aapt.log"; echo "aapt failed"; exit 1; }
cp=$base/target/classes:$(tr ':' '\n' < target/classpath.txt | grep -v '\.aar$' | paste -sd:)
find src/main/java stubs "$work/r" -name '*.java' 2>/dev/null > "$work/files"
mkdir -p "$work/out"
javac -nowarn -encoding UTF-8 -source 1.8 -target 1.8 -proc:none -implicit:none -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW \
    -cp "$cp" -d "$work/out" @"$work/files" > "$log" 2>&1
grep -oE '^[^ :]+\.java:[0-9]+: error' "$log" | sed -E 's/:[0-9]+: error$//; s#^.*src/main/java/##' | sort | uniq -c \
    | awk '{print $2"\t"$1}' > "$work/errors"
total=$(awk -F'\t' '{s+=$2} END {print s+0}' "$work/errors")
gaps=$base/../shared/gaps
if [ -d "$gaps" ]; then
    for part in "$gaps"/*.txt; do
        awk '/^## files of this part/{on=1; next} /^##/{on=0} on && NF {print $1}' "$part" > "$work/part"
        [ -s "$work/part" ] || continue
        n=$(awk -F'\t' 'NR==FNR {f[$1]=1; next} ($1 in f) {s+=$2} END {print s+0}' "$work/part" "$work/errors")
        printf '%-12s %6d\n' "$(basename "$part" .txt)" "$n"
    done
fi
printf '%-12s %6d\n' total "$total"
echo "per file: sort -t\$'\\t' -k2 -n; full log: $log"
cp "$work/errors" "${log%.log}.errors"
