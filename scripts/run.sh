#!/bin/sh
# Runs by hand, from a checkout (needs a JDK 17 and Maven):
#   scripts/run.sh s3proxy            starts the S3 stand-in (S3Proxy, in-memory store) on 127.0.0.1:8081
#   scripts/run.sh sqlline [options]  opens sqlline connected through the driver to that stand-in
# The stand-in's identity and credential are fixed; S3PROXY_PORT changes the port for both.
set -e
cd "$(dirname "$0")/.."
PORT=${S3PROXY_PORT:-8081}
IDENTITY=local-identity
CREDENTIAL=local-credential
mvn -B -q -Psqlline compile dependency:build-classpath \
	-Dmdep.includeScope=test -Dmdep.outputFile=target/run.classpath
CP="target/classes:$(cat target/run.classpath)"
case "$1" in
s3proxy)
	cat >target/s3proxy.conf <<CONF
s3proxy.endpoint=http://127.0.0.1:$PORT
s3proxy.authorization=aws-v2-or-v4
s3proxy.identity=$IDENTITY
s3proxy.credential=$CREDENTIAL
jclouds.provider=transient
jclouds.identity=$IDENTITY
jclouds.credential=$CREDENTIAL
CONF
	echo "S3Proxy on http://127.0.0.1:$PORT (identity $IDENTITY, credential $CREDENTIAL); Ctrl-C stops it."
	exec java -Dlogback.configurationFile=src/test/resources/logback-test.xml -cp "$CP" \
		org.gaul.s3proxy.Main --properties target/s3proxy.conf ;;
sqlline)
	shift
	exec java -cp "$CP" sqlline.SqlLine -d GarleDex.SqlDriver -n "" -p "" --isolation=TRANSACTION_NONE \
		-u "jdbc:amazons3:AWSAccessKey=$IDENTITY;AWSSecretKey=$CREDENTIAL;CustomURL=http://127.0.0.1:$PORT;" "$@" ;;
*)
	echo "usage: scripts/run.sh s3proxy | sqlline [sqlline options]" >&2
	exit 2 ;;
esac
