package zaldatro.dbobjects;

/** Anfrage; nur als Feldtyp genutzt. */
public class YROAnfrage {
}
