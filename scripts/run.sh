#!/bin/sh
# Runs by hand, from a checkout (needs a JDK 17 and Maven):
#   scripts/run.sh stand-ins          starts the stand-ins: S3Proxy (in-memory store) on 127.0.0.1:8081,
#                                     STS on :8082, the licence server on :8083, IAM Roles Anywhere on
#                                     :8084 and the bucket settings S3Proxy does not serve on :8085
#   scripts/run.sh sqlline [options]  opens sqlline connected through the driver to them
# The stand-ins' identity and credential are fixed; S3PROXY_PORT moves all five ports (the others follow it).
set -e
cd "$(dirname "$0")/.."
PORT=${S3PROXY_PORT:-8081}
IDENTITY=local-identity
CREDENTIAL=local-credential
mvn -B -q -Psqlline test-compile dependency:build-classpath \
	-Dmdep.includeScope=test -Dmdep.outputFile=target/run.classpath
CP="target/classes:target/test-classes:$(cat target/run.classpath)"
case "$1" in
stand-ins)
	cat >target/s3proxy.conf <<CONF
s3proxy.endpoint=http://127.0.0.1:$PORT
s3proxy.authorization=aws-v2-or-v4
s3proxy.identity=$IDENTITY
s3proxy.credential=$CREDENTIAL
s3proxy.ignore-unknown-headers=true
jclouds.provider=transient
jclouds.identity=$IDENTITY
jclouds.credential=$CREDENTIAL
CONF
	# the role credentials that STS and IAM Roles Anywhere give are S3Proxy's own
	java -cp "$CP" sts.StsStub $((PORT + 1)) $IDENTITY $CREDENTIAL & PIDS=$!
	java -cp "$CP" license.LicenseStub $((PORT + 2)) & PIDS="$PIDS $!"
	java -cp "$CP" rolesanywhere.RolesAnywhereStub $((PORT + 3)) $IDENTITY $CREDENTIAL & PIDS="$PIDS $!"
	java -cp "$CP" settings.BucketSettingsStub $((PORT + 4)) & PIDS="$PIDS $!"
	trap 'kill $PIDS 2>/dev/null' EXIT INT TERM
	echo "S3Proxy on http://127.0.0.1:$PORT (identity $IDENTITY, credential $CREDENTIAL); Ctrl-C stops them all."
	java -Dlogback.configurationFile=src/test/resources/logback-test.xml -cp "$CP" \
		org.gaul.s3proxy.Main --properties target/s3proxy.conf ;;
sqlline)
	shift
	# sqlline's table is as wide as its terminal: without one, or with one 0 wide, every cell shows empty
	[ -t 0 ] && [ -t 1 ] && [ "$(stty size | cut -d' ' -f2)" -gt 0 ] || set -- --maxWidth=1000 "$@"
	exec java -Damazons3.licenseserver=http://127.0.0.1:$((PORT + 2))/ -Damazons3.rolesanywhere=http://127.0.0.1:$((PORT + 3))/ \
		-cp "$CP" sqlline.SqlLine -d GarleDex.SqlDriver -n "" -p "" --isolation=TRANSACTION_NONE \
		-u "jdbc:amazons3:AWSAccessKey=$IDENTITY;AWSSecretKey=$CREDENTIAL;CustomURL=http://127.0.0.1:$PORT;STSEndpointOverride=http://127.0.0.1:$((PORT + 1))/;" "$@" ;;
*)
	echo "usage: scripts/run.sh stand-ins | sqlline [sqlline options]" >&2
	exit 2 ;;
esac
