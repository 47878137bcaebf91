#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied (repository layout) into this module:
# classes.jar and libs/*.jar into target/classes, res/ into target/aar-res/<group>.<artifact>/,
# and the AAR's manifest package into target/aar-res/packages.txt (for aapt's --extra-packages).
set -e
target="$1"
rm -rf "$target/aar-res"; mkdir -p "$target/classes" "$target/aar-res"
: > "$target/aar-res/packages.txt"
find "$target/aars" -name '*.aar' | sort | while read -r aar; do
  rel=${aar#"$target/aars/"}
  artifact=$(basename "$(dirname "$(dirname "$rel")")")
  group=$(dirname "$(dirname "$(dirname "$rel")")" | tr / .)
  name="$group.$artifact"
  tmp="$target/aar-tmp/$name"; rm -rf "$tmp"; mkdir -p "$tmp"
  unzip -q -o "$aar" -d "$tmp"
  for jar in "$tmp/classes.jar" "$tmp"/libs/*.jar; do
    # exit code 11: a jar with nothing outside META-INF (support-v4's umbrella jar)
    [ -f "$jar" ] && { unzip -qq -o "$jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; }
  done
  if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
    mkdir -p "$target/aar-res/$name"; cp -r "$tmp/res" "$target/aar-res/$name/"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -1)
    echo "$name $pkg" >> "$target/aar-res/packages.txt"
  fi
done
