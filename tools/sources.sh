#!/usr/bin/env bash
# Runs in Maven's generate-sources phase: copies src/main/java and stubs/ into one source root,
# target/main-java, leaving out the files that don't build yet (pom.xml's build.excluded).
# Usage: sources.sh <target dir> <out dir name> <excluded paths, relative to src/main/java>
set -euo pipefail
target=$1 out=$1/$2 excluded=${3:-}
base=$(cd "$(dirname "$0")/.." && pwd)
rm -rf "$out"; mkdir -p "$out"
cp -r "$base/src/main/java/." "$out/"
[ -d "$base/stubs" ] && cp -r "$base/stubs/." "$out/"
for f in $excluded; do
  [ -e "$out/$f" ] || { echo "sources.sh: excluded file not found: $f" >&2; exit 1; }
  rm -f "$out/$f"
done
echo "sources.sh: $(find "$out" -name '*.kt' -o -name '*.java' | wc -l) source files -> $out"
