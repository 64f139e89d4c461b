package it.quatalia.gsark.DataTypes;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.Numerics.LongUtils;

import java.util.Date;

/***
 * Gestione semplificata dell timestamps, basata sempre sui secondi
 */
public class TimeStamp implements Comparable<TimeStamp> {
    /**
     * Whole seconds since the Unix epoch; milliseconds are dropped by integer division, so 1999 ms
     * becomes 1 s.
     */
    public long seconds;

    /***
     * Costruttore di default
     * */
    public TimeStamp() {
        this.seconds = 0;
    }

    /***
     * Costruttore a partire da unix timestamps incapsulato dentro un integer.
     * */
    public TimeStamp(Integer timeStamp) {
        this(LongUtils.parse(timeStamp));
    }

    /***
     * Costruttore a partire da unix timestamps incapsulato dentro un long.
     * */
    public TimeStamp(Long timeStamp) {
        this.seconds = LongUtils.parseToNotNullable(timeStamp);
        // Zero and negative times are clamped to 0, the origin; addSeconds and getCurrent also
        // pass through here.
        if (this.seconds < 1)
            this.seconds = 0;
    }

    /***
     * Costruttore a partire da un oggetto Date
     * */
    public TimeStamp(Date date) {
        if (date == null)
            return;

        // Unlike the Long constructor there is no clamping: a date before the epoch gives negative
        // seconds. A null date leaves 0.
        this.seconds = (Long) (date.getTime() / 1000);
    }

    /***
     * Ottieni un oggetto che rappresenta il tempo corrente di sistema in secondi.
     * */
    public static TimeStamp getCurrent() {
        return new TimeStamp((Long) (System.currentTimeMillis() / 1000));
    }

    /***
     * Ottieni timestamp di partenza, uguale a zero.
     * */
    public static TimeStamp getOrigin() {
        return new TimeStamp();
    }

    /***
     * Aggiungi secondi al timestamp corrente
     * */
    public TimeStamp addSeconds(Integer seconds) {
        // The long sum boxes into the Long constructor, so a result below 1 clamps: 10 plus -20
        // gives 0, not -10.
        return new TimeStamp(this.seconds + IntegerUtils.parseToNotNullable(seconds));
    }

    /***
     * Ottieni la differenza in giorni tra questo oggetto e quello fornito come parametro.
     * @param compareStamp Oggetto TimeStamp con il quale fare il confronto.
     * @return Rendi la differenza di giorni tra questo TimeStamp e quello fornito come parametro.
     * */
    public long getDaysDifferenceFrom(TimeStamp compareStamp) {
        if (compareStamp == null)
            return 0;

        final double difference = (double) (this.toLong() - compareStamp.toLong());
        double daysRange = 24.0 * 60.0 * 60.0; // 24 ore * 60 minuti * 60 secondi
        // Rounds to the nearest day: 129600 s, 1.5 days, gives 2, and 43199 s gives 0. Negative
        // when this is earlier than compareStamp.
        return Math.round(difference / daysRange);
    }

    /***
     * Rendi la data come oggetto date.
     *
     * @return Rendi oggetto Date, diversamente null.
     * */
    @Nullable
    public Date toDate() {
        try {
            return new Date(this.seconds * 1000);
        } catch (Exception e) {
            return null;
        }
    }

    /***
     * Rendi come timestamp di tipo long
     * */
    public long toLong() {
        return this.seconds;
    }

    /***
     * Rendi in formato stringa.
     * Il formato è quello di tipo long, senza separatori.
     * */
    @NonNull
    @Override
    public String toString() {
        return Long.toString(this.seconds);
    }

    @Override
    public int compareTo(TimeStamp compareStamp) {
        // A null argument sorts before every TimeStamp.
        if (compareStamp == null || this.seconds > compareStamp.seconds)
            return 1;

        if (this.seconds == compareStamp.seconds)
            return 0;

        return -1;
    }
}
