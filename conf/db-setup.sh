#!/usr/bin/env bash
# Installs and starts Debian's PostgreSQL, creates the role and database of the server and loads
# sesam/src/main/resources/sql/schema.sql (tables, views, triggers, seed rows).
# Run as root. Re-running drops and recreates the database.
#   DB name, role and password: sesam / sesam / sesam (conf/sm.ini [UI] db_url names them).
set -euo pipefail
cd "$(dirname "$0")/.."

DB=${SESAM_DB:-sesam}
ROLE=${SESAM_DB_USER:-sesam}
PASS=${SESAM_DB_PASSWORD:-sesam}

if ! command -v pg_ctlcluster >/dev/null; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql
fi

# start the first cluster (Debian creates "main" on install)
read -r VER CLUSTER < <(pg_lsclusters -h | awk '{print $1, $2; exit}')
if [ -z "${VER:-}" ]; then
    VER=$(ls /usr/lib/postgresql | sort -n | tail -1)
    CLUSTER=main
    pg_createcluster "$VER" "$CLUSTER"
fi
pg_ctlcluster "$VER" "$CLUSTER" start >/dev/null 2>&1 || true
for i in $(seq 1 30); do
    su postgres -c "pg_isready -q" && break
    sleep 1
done

psql_pg() { su postgres -c "PGOPTIONS='-c client_min_messages=warning' psql -v ON_ERROR_STOP=1 -q $*"; }

psql_pg "-c \"DROP DATABASE IF EXISTS $DB WITH (FORCE)\""
# the role stays when it exists (test databases may belong to it); its password is set again
su postgres -c "psql -Atq -c \"SELECT 1 FROM pg_roles WHERE rolname = '$ROLE'\"" | grep -q 1 \
    || psql_pg "-c \"CREATE ROLE $ROLE LOGIN\""
psql_pg "-c \"ALTER ROLE $ROLE LOGIN PASSWORD '$PASS'\""
psql_pg "-c \"CREATE DATABASE $DB OWNER $ROLE ENCODING 'UTF8' TEMPLATE template0\""
PGPASSWORD="$PASS" PGOPTIONS='-c client_min_messages=warning' psql -v ON_ERROR_STOP=1 -q -h localhost -U "$ROLE" -d "$DB" -f sesam/src/main/resources/sql/schema.sql
echo "database $DB ready (role $ROLE) on localhost:$(su postgres -c 'psql -Atc "show port"')"
