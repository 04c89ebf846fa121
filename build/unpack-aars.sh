#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to $1/aars: each classes.jar and libs/*.jar
# into $1/classes (the android-libs jar), each res/ into $1/aar-res/<name>, with three mechanical
# fixes that Debian's aapt (v1) needs:
#  a) <id name="x"/> in values files becomes <item type="id" name="x"/>;
#  b) inside declare-styleable, format= is dropped on android: attributes;
#  c) every @id/x that a layout names is declared as an id item first.
set -e
target="$1"
cd "$target"
# Nothing to do when no AAR is newer than the last unpack.
[ -f unpacked.stamp ] && [ -z "$(find aars -newer unpacked.stamp -print -quit)" ] && exit 0
rm -rf aar aar-res
mkdir -p aar aar-res classes
for f in aars/*.aar; do
  name=$(basename "$f" .aar)
  mkdir -p "aar/$name"
  unzip -q -o "$f" -d "aar/$name"
  for j in "aar/$name/classes.jar" aar/$name/libs/*.jar; do
    [ -f "$j" ] && { unzip -q -o "$j" -d classes -x 'META-INF/*' || [ $? = 11 ]; }
    # Kotlin's module files name the top-level (extension) functions' classes: without them
    # imports such as androidx.core.view.isVisible or androidx.lifecycle.viewModelScope fail.
    [ -f "$j" ] && { unzip -q -o "$j" 'META-INF/*.kotlin_module' -d classes || [ $? = 11 ]; }
  done
  if [ -d "aar/$name/res" ] && [ -n "$(ls -A "aar/$name/res")" ]; then
    cp -r "aar/$name/res" "aar-res/$name"
  fi
done
# SmartRefreshLayout's classes name android.support types: map them to androidx (build/Jetify.java).
java -cp "asm/*" "$(dirname "$0")/Jetify.java" classes com/scwang
cd aar-res
for d in */; do
  d=${d%/}
  find "$d" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -0pi -e '
    s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    s{(<declare-styleable\b.*?</declare-styleable>)}{ my $b=$1; $b =~ s/(<attr\s[^>]*?)\s*format="[^"]*"([^>]*?name="android:)/$1$2/g; $b =~ s/(<attr\s[^>]*?name="android:[^"]+"[^>]*?)\s+format="[^"]*"/$1/g; $b }gse;'
  declared=$(cat $(find "$d" -path '*/values*/*.xml') /dev/null | perl -ne 'print "$1\n" while /<item[^>]*type="id"[^>]*name="([^"]+)"/g; print "$1\n" while /<item[^>]*name="([^"]+)"[^>]*type="id"/g' | sort -u)
  used=$(cat $(find "$d" -name '*.xml' -not -path '*/values*') /dev/null | perl -ne 'print "$1\n" while /"\@id\/([A-Za-z0-9_.]+)"/g' | sort -u)
  missing=$(comm -23 <(echo "$used") <(echo "$declared") | grep -v '^$' || true)
  if [ -n "$missing" ]; then
    mkdir -p "$d/values"
    { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>';
      for id in $missing; do echo "  <item type=\"id\" name=\"$id\"/>"; done; echo '</resources>'; } > "$d/values/aapt_ids.xml"
  fi
done
touch ../unpacked.stamp
