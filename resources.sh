# Unpacks the aars among $1; aapt compiles all res/ into R and target/res.apk.
set -e
mkdir -p target/r
for a in $(tr : "\n" <<< $1 | grep aar$); do
  d=target/$(basename $a)
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d target/classes
  if [ -d $d/res/values ]; then
    sed -i 's/<id /<item type="id" /' $d/res/values/values.xml
    S="$S -S $d/res"
    P=$P:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-)
  fi
done
aapt p -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S --extra-packages ${P:1} \
  -I /usr/share/android-framework-res/framework-res.apk -J target/r -F target/res.apk
javac -d target/classes $(find target/r -name '*.java')
