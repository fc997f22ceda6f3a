#!/bin/bash
# Usage: aapt.sh AAR[:AAR...]  (run by maven-antrun-plugin in generate-sources)
# Unpacks each AAR, puts its classes into target/classes, links all res/ with
# Debian's aapt into R.java + a resource APK, and writes Robolectric's test config.
set -euo pipefail; shopt -s nullglob
T=$PWD/target; S=(); P=()
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
for aar in ${1//:/ }; do
  d=$T/aar/$(basename $aar .aar); rm -rf $d; unzip -qo $aar -d $d
  unzip -qo $d/classes.jar -d $T/classes
  for j in $d/libs/*.jar; do unzip -qo $j -d $T/classes; done
  if [ -n "$(ls -A $d/res 2>/dev/null)" ]; then
    # aapt (v1) does not know aapt2's <id name="x"/> shorthand
    find $d/res -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item name="\1" type="id"/>#g' {} +
    S+=(-S $d/res)
  fi
  # an R class for every library that has resources (library code refers to it)
  if [ -s $d/R.txt ]; then P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)); fi
done
if [ -d src/main/assets ]; then S+=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${P[*]}")" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
PROPS
