#!/usr/bin/env bash
# Puts the classes of test-only AARs (androidx.test:monitor, ...) into target/test-aar-classes (on the tests' class path).
set -euo pipefail
t=$1/target; mkdir -p "$t/test-aar-classes"
for a in "$t"/aars/test/*.aar; do
  [ -f "$a" ] || continue
  unzip -p "$a" classes.jar > "$t/tmp-classes.jar" && unzip -qo "$t/tmp-classes.jar" -d "$t/test-aar-classes"
done
rm -f "$t/tmp-classes.jar"
