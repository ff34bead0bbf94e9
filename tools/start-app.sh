#!/bin/bash
# Starts the app as its users here would: the stubs/ server on 127.0.0.1, then NeonApp and
# MainActivity under Robolectric (the host). The first screen is saved as target/start-screen.png
# and the app's log lines are printed.
set -euo pipefail
cd "$(dirname "$0")/.."
bash tools/install-build-deps.sh
port="${STUB_PORT:-8787}"
python3 stubs/server.py --port "$port" > /tmp/stub-server.out 2> /tmp/stub-server.log &
server=$!
trap 'kill $server' EXIT
until grep -q listening /tmp/stub-server.out; do sleep 0.2; done
NEON_STUB_URL="http://127.0.0.1:$port/" mvn -q test -Dtest=AppStartTest -Dsurefire.failIfNoSpecifiedTests=false
echo "first screen: target/start-screen.png"
