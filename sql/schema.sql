-- Schema, Demo-Logins und Beispieldaten; sql/setup.sh lädt es in die Datenbank zaldatro.
CREATE TABLE personen (pers_id serial PRIMARY KEY, login text UNIQUE NOT NULL, vorname text, name text, rolle int NOT NULL);
CREATE VIEW vh_personen AS SELECT pers_id, vorname, name, rolle FROM personen;
CREATE FUNCTION GetBenutzerId() RETURNS int LANGUAGE sql STABLE
  AS $$ SELECT pers_id FROM personen WHERE login = session_user $$;
CREATE FUNCTION SetzeEigenesPasswort(passwort text) RETURNS void LANGUAGE plpgsql
  AS $$ BEGIN EXECUTE format('ALTER ROLE %I PASSWORD %L', session_user, passwort); END $$;

CREATE TABLE haendler (haendler_id serial PRIMARY KEY, pers_id int NOT NULL REFERENCES personen,
  firma text, strasse text, plz text, ort text, telefon text);
CREATE TABLE einsatzbereiche (einsbereich_id serial PRIMARY KEY, bezeichnung text NOT NULL);
CREATE TABLE suchproduktarten (prodart_id serial PRIMARY KEY, bezeichnung text NOT NULL);
CREATE TABLE einsbereichprodart (prodart_id int REFERENCES suchproduktarten, einsbereich_id int REFERENCES einsatzbereiche,
  PRIMARY KEY (prodart_id, einsbereich_id));
CREATE TABLE produkte (produkt_id serial PRIMARY KEY, bezeichnung text NOT NULL);
CREATE TABLE shophinweise (hinweis_id serial PRIMARY KEY, hinweis text, aktionstext text);
CREATE TABLE bilder (name text PRIMARY KEY);
CREATE TABLE bestellungen (bestell_id serial PRIMARY KEY, haendler_id int NOT NULL REFERENCES haendler,
  datum date NOT NULL DEFAULT current_date, status text NOT NULL);
CREATE TABLE bestellpositionen (bestell_id int REFERENCES bestellungen, produkt_id int REFERENCES produkte, menge int NOT NULL);

-- Demo-Logins: haendler1 (Rolle 2, Händler) und kunde1 (Rolle 1)
DROP ROLE IF EXISTS haendler1;
DROP ROLE IF EXISTS kunde1;
CREATE ROLE haendler1 LOGIN PASSWORD 'haendler1';
CREATE ROLE kunde1 LOGIN PASSWORD 'kunde1';
GRANT SELECT ON ALL TABLES IN SCHEMA public TO haendler1, kunde1;
GRANT INSERT, UPDATE ON bestellungen, bestellpositionen, haendler TO haendler1;
GRANT USAGE ON SEQUENCE bestellungen_bestell_id_seq TO haendler1;
INSERT INTO personen (login, vorname, name, rolle) VALUES ('haendler1', 'Hans', 'Händler', 2), ('kunde1', 'Karla', 'Kunde', 1);
INSERT INTO haendler (pers_id, firma, strasse, plz, ort, telefon)
  VALUES (1, 'Fahrrad Händler GmbH', 'Hauptstraße 1', '12345', 'Musterstadt', '0123 456789');

INSERT INTO einsatzbereiche (bezeichnung) VALUES ('Stadt'), ('Gelände'), ('Regen'), ('Nacht');
INSERT INTO suchproduktarten (bezeichnung) VALUES ('Reifen'), ('Beleuchtung'), ('Bekleidung');
INSERT INTO einsbereichprodart VALUES (1, 1), (1, 2), (2, 4), (3, 3), (3, 4);
INSERT INTO produkte (bezeichnung) VALUES ('Stadtreifen'), ('Geländereifen'), ('LED-Scheinwerfer'), ('Regenjacke');
INSERT INTO shophinweise (hinweis, aktionstext)
  VALUES ('Bestellungen bis 14 Uhr werden am selben Tag versandt.', 'Diese Woche: 10 % auf alle Reifen.');
INSERT INTO bilder (name) VALUES ('stadtreifen'), ('gelaendereifen'), ('scheinwerfer');
