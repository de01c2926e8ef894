# Builds what Maven can't, then runs mvn test with the arguments given.
set -e
mvn -q dependency:build-classpath -Dmdep.outputFile=target/cp
cd target
[ -d package ] || { npm pack -q @capacitor/android@3.9.0; tar xzf *.tgz; }
c=package/capacitor/src/main
res="-S $c/res"
pk=com.getcapacitor.android
mkdir -p gen aar
for a in $(tr : '\n' < cp | grep aar$); do
  d=aar/$(basename $a)
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d classes
  [ ! -d $d/res ] || { res="$res -S $d/res"; pk=$pk:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-); }
done
grep -rl '<id name=' aar | xargs -r sed -i 's/<id name=/<item type="id" name=/'
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml $res -A ../src/main/assets -A $c/assets -I /usr/share/android-framework-res/framework-res.apk -J gen --custom-package com.getcapacitor.android --extra-packages $pk -F app.apk
javac -d classes -cp "$(cat cp):classes" $(find gen $c/java -name '*.java')
javac -d test-classes -cp "$(cat cp):classes" ../stubs/*.java
cd ..
mvn test "$@"
