#!/usr/bin/env bash
# Starts PostgreSQL 15 and the local parse-server on loopback unless they already run, then waits
# until the server answers. Used by .ci/run and the README alike.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
data=${RS50_PGDATA:-/tmp/rs50-pg}
pgbin=/usr/lib/postgresql/15/bin
pgport=54329
health=http://localhost:1337/parse/health
if ! su postgres -c "$pgbin/pg_ctl -D $data status" >/dev/null 2>&1; then
  if [ ! -f "$data/PG_VERSION" ]; then
    mkdir -p "$data" && chown postgres "$data"
    su postgres -c "$pgbin/initdb -D $data -A trust -U postgres" >/dev/null
  fi
  su postgres -c "$pgbin/pg_ctl -D $data -l $data/server.log -o '-h 127.0.0.1 -p $pgport -k /tmp' -w start" >/dev/null
fi
psql -h 127.0.0.1 -p $pgport -U postgres -tAc "select 1 from pg_database where datname='rs50'" | grep -q 1 \
  || psql -h 127.0.0.1 -p $pgport -U postgres -qc "create database rs50"
if ! curl -sf $health >/dev/null; then
  [ -d "$here/node_modules" ] || (cd "$here" && npm ci --no-audit --no-fund)
  (cd "$here" && nohup node server.js > /tmp/rs50-parse.log 2>&1 &)
  for _ in $(seq 1 120); do curl -sf $health >/dev/null && break; sleep 1; done
fi
curl -sf $health >/dev/null || { cat /tmp/rs50-parse.log; exit 1; }
