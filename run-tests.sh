#!/usr/bin/env bash
# Builds the app and runs its tests, with the MQTT broker (Debian's mosquitto) on 127.0.0.1:1883.
set -euo pipefail
cd "$(dirname "$0")"
started=""
if ! (exec 3<>/dev/tcp/127.0.0.1/1883) 2>/dev/null; then
  mosquitto -p 1883 >/tmp/mosquitto.log 2>&1 & started=$!
fi
trap '[ -n "$started" ] && kill "$started" 2>/dev/null || true' EXIT
mvn -B --no-transfer-progress test
