#!/bin/sh
# Startet den PostgreSQL-Cluster, falls nötig, und legt die Datenbank zaldatro neu an.
set -e
cd "$(dirname "$0")"
pg_lsclusters -h | while read -r version cluster port status rest; do
  [ "$status" = online ] || pg_ctlcluster "$version" "$cluster" start
done
su postgres -c "psql -q -v ON_ERROR_STOP=1 -c 'DROP DATABASE IF EXISTS zaldatro WITH (FORCE)' -c 'CREATE DATABASE zaldatro'"
su postgres -c "psql -q -v ON_ERROR_STOP=1 -d zaldatro" < schema.sql
