#!/usr/bin/env bash
# Starts the app from its launcher under Robolectric (src/test/java/com/belrerex/driver/AppStart.java),
# with the backend replacement and the MQTT broker (Debian's mosquitto on 127.0.0.1:1883, started if
# none runs); stops what it started. BACKEND_BIND and HOSTS_FILE move the backend to another address.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target
pids=""
trap 'for p in $pids; do kill $p 2>/dev/null || true; done' EXIT
if ! (exec 3<>/dev/tcp/127.0.0.1/1883) 2>/dev/null; then
  mosquitto -p 1883 >target/mosquitto.log 2>&1 & pids="$pids $!"
fi
bind=${BACKEND_BIND:-127.0.0.1}
java -Dbackend.bind="$bind" stubs/backend/BackendServer.java >target/backend.log 2>&1 & backend=$!; pids="$pids $backend"
until grep -q "backend ready" target/backend.log; do
  kill -0 $backend 2>/dev/null || { cat target/backend.log; exit 1; }
  sleep 0.2
done
mvn -q -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dstart.external=true \
  ${HOSTS_FILE:+-Dhosts.file=$HOSTS_FILE} 2>target/start.log | sed "s/\x1b\[0m//g"   # Maven 3.8 writes colour resets even with -B
