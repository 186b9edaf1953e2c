#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin), after maven-dependency-plugin has
# copied every AAR to target/aar/<scope>/<groupId>.<artifactId>-<version>.aar.
#  0. unzips each AAR into target/aar/<scope>/<name>/ (classes.jar, libs/, res/, manifest, R.txt);
#  1. copies the classes of the AARs (classes.jar, libs/*.jar) into target/classes (test-scoped
#     AARs into target/test-classes), where kotlinc, javac and surefire already look;
#  2. links app + AAR resources with Debian's aapt 1 into target/<pkg>.ap_ and writes R.java for
#     the app package, for every package the code also imports the app's R from, and for every
#     AAR package into target/generated-sources/r.
# Usage: android-res.sh <target dir> <manifest> <res dir> <app package> "<more R packages>" [extra aapt args...]
set -euo pipefail
target=$1 manifest=$2 res=$3 pkg=$4 more=$5; shift 5
here=$(cd "$(dirname "$0")" && pwd)
aars=$target/aar
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$fw" ] || {
  echo "android-res.sh: needs Debian's aapt and framework-res: apt-get install aapt android-framework-res" >&2; exit 1; }

unz() { # unzip that tolerates "nothing matched" (exit 11) but no other failure
  local rc=0; unzip -qo "$@" >/dev/null 2>&1 || rc=$?
  [ $rc -eq 0 ] || [ $rc -eq 11 ] || { echo "android-res.sh: unzip $* failed ($rc)" >&2; exit 1; }
}

# AAR res is written for aapt2; rewrite the few aapt2-only forms that aapt 1 rejects:
#  <macro> (inlined where @macro/x is used), <id name=x/> (-> <item type="id">),
#  format= on an android: attr inside declare-styleable ("already defined" for aapt 1),
#  @id/x used before its @+id/x outside values/ (aapt 1 wants @+id/x there),
#  <dimen>30%</dimen> (aapt 1 allows fractions only in <item format="fraction">).
aapt1_compat() { # $@ = xml files of one AAR
  perl -e '
    my (%m, %txt);
    for my $f (@ARGV) { local $/; open my $h, "<", $f or die "$f: $!"; $txt{$f} = <$h>;
      while ($txt{$f} =~ /<macro\s+name="([^"]+)"\s*>\s*(.*?)\s*<\/macro>/gs) { $m{$1} = $2 } }
    for my $f (@ARGV) { my $s = $txt{$f}; my $o = $s;
      $s =~ s/<macro\s+name="[^"]+"\s*>.*?<\/macro>//gs;
      for (1..5) { $s =~ s/\@macro\/([A-Za-z0-9_.]+)/exists $m{$1} ? $m{$1} : "\@macro\/$1"/ge }
      $s =~ s/<id\s+name="([^"]+)"\s*(\/>|>\s*<\/id>)/<item type="id" name="$1"\/>/g;
      $s =~ s/<attr\s+format="[^"]*"\s+name="(android:[^"]+)"\s*\/>/<attr name="$1"\/>/g;
      $s =~ s/<attr\s+name="(android:[^"]+)"\s+format="[^"]*"\s*\/>/<attr name="$1"\/>/g;
      $s =~ s/<dimen\s+name="([^"]+)"\s*>\s*(-?[0-9.]+%p?)\s*<\/dimen>/<item name="$1" type="dimen" format="fraction">$2<\/item>/g;
      $s =~ s/"\@id\//"\@+id\//g unless $f =~ m{/values[^/]*/[^/]+$};
      if ($s ne $o) { open my $w, ">", $f or die "$f: $!"; print $w $s; close $w } }' "$@"
}

# 0. unzip the AARs --------------------------------------------------------------------------
for f in "$aars"/*/*.aar; do
  [ -f "$f" ] || continue
  d=${f%.aar}
  [ -d "$d" ] && [ "$d" -nt "$f" ] && continue
  rm -rf "$d"; mkdir -p "$d"
  unz "$f" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt'
  [ -d "$d/res" ] && find "$d/res" -name '*.xml' -print0 | xargs -0 -r bash -c "$(declare -f aapt1_compat); aapt1_compat \"\$@\"" _
done

# 1. AAR classes ---------------------------------------------------------------------------
copy_classes() { # $1 = scope dir, $2 = output dir
  local d j
  mkdir -p "$2"
  for d in "$1"/*/; do
    [ -d "$d" ] || continue
    [ -f "$d/.classes-copied" ] && [ -f "$2/.aar-classes" ] && continue
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] || continue
      unz "$j" -d "$2" -x 'module-info.class' 'META-INF/versions/*' 'META-INF/MANIFEST.MF' \
        'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'
    done
    touch "$d/.classes-copied"
  done
  touch "$2/.aar-classes"
}
for scope in compile runtime provided; do [ -d "$aars/$scope" ] && copy_classes "$aars/$scope" "$target/classes"; done
[ -d "$aars/test" ] && copy_classes "$aars/test" "$target/test-classes"

# 2. resources -----------------------------------------------------------------------------
gen=$target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen" "$target/aapt"
# a tiny 'android' package with the public API 30..35 resources that framework-res (API 29) lacks
extras=$target/aapt/android-extras.apk
aapt package -f -x -M "$here/android-extras/AndroidManifest.xml" -S "$here/android-extras/res" -I "$fw" -F "$extras" \
  2>&1 | grep -v 'entry count inconsistent' >&2 || true
[ -f "$extras" ] || { echo "android-res.sh: building $extras failed" >&2; exit 1; }

S=(-S "$res") pkgs=() rtxt=()
for d in "$aars"/compile/*/ "$aars"/runtime/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(sed -nE 's/.*[[:space:]]package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # an R class is needed for each AAR package that has resources (R.txt not empty)
  [ -n "$p" ] && [ -s "$d/R.txt" ] && { pkgs+=("$p"); rtxt+=("$d/R.txt"); }
  [ -d "$d/res" ] && S+=(-S "${d%/}/res")
done
# R.java: aapt -J would write every symbol, with javadoc, into each --extra-packages R (~2.6 MB
# each). Instead take aapt's R.txt (all symbols, final ids) and write one compact R per package:
# the app's with all symbols, each AAR's with the symbols its own R.txt lists.
write_r() { # $1 = package, $2 = symbols to keep (an AAR's R.txt) or empty for all
  local out=$gen/${1//.//}/R.java
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$1" -v filter="${2:+1}" '
    FILENAME == ARGV[1] && filter { keep[$2 " " $3] = 1; next }
    filter && !(($2 " " $3) in keep) { next }
    { t = $2; if (!(t in seen)) { seen[t] = 1; order[++n] = t }
      if ($1 == "int[]") { v = $0; sub(/^[^{]*\{ */, "", v); sub(/ *\}.*$/, "", v)
        body[t] = body[t] "    public static final int[] " $3 " = { " v " };\n" }
      else body[t] = body[t] "    public static final int " $3 " = " $4 ";\n" }
    END { printf "/* generated by tools/android-res.sh from aapt R.txt */\npackage %s;\n\npublic final class R {\n", pkg
      for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
      print "}" }' ${2:+"$2"} "$target/aapt/R.txt" > "$out"
}
# aapt 1 warns for every framework lookup that falls through to the extras package: filter that noise
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" "${S[@]}" -I "$fw" -I "$extras" \
  -J "$target/aapt" --output-text-symbols "$target/aapt" \
  -F "$target/$pkg.ap_" "$@" \
  2> >(grep -vE 'entry count inconsistent|is beyond type entryCount|larger than entry count|Package not found for resource #0101' >&2)
write_r "$pkg" ""
n=1
for p in $more; do write_r "$p" ""; n=$((n + 1)); done
for i in "${!pkgs[@]}"; do
  [ "${pkgs[$i]}" = "$pkg" ] || [ -f "$gen/${pkgs[$i]//.//}/R.java" ] && continue
  write_r "${pkgs[$i]}" "${rtxt[$i]}"; n=$((n + 1))
done
echo "android-res.sh: $((${#S[@]} / 2)) res dirs, $n R classes -> $target/$pkg.ap_"
