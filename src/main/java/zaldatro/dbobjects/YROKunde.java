package zaldatro.dbobjects;

/** Kunde; nur als Feldtyp genutzt. */
public class YROKunde {
}
