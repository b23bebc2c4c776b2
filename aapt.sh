#!/usr/bin/env bash
# Build step called by the pom in generate-sources: unpacks the AARs that Maven copied to
# target/aars, puts their classes on the class path and makes R from the app's and their resources.
set -e
cd "$1"
res=(-S src/main/res)
pkgs=()
for scope in main test; do
  out=target/classes
  [ $scope = test ] && out=target/test-classes
  mkdir -p $out
  for aar in target/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=target/aar/$(basename "$aar" .aar)
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -qo "$jar" -d $out -x "META-INF/*" || [ $? = 11 ]; fi
    done
    if [ $scope = main ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
      res+=(-S "$d/res")
      pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
    fi
  done
done
rm -rf target/aapt-gen target/generated-sources/r && mkdir -p target/aapt-gen target/generated-sources/r
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A src/main/assets \
  ${extra:+--extra-packages $extra} -J target/aapt-gen -F target/resources.ap_
(cd target/aapt-gen && find . -name R.java -exec cp --parents {} ../generated-sources/r \;)
