/*
 * Holds fixed, case-insensitive word sets for English, Spanish and French, plus a case-insensitive
 * map from chat abbreviations to spelled-out phrases. It also provides string helpers that join
 * items, split text into words, capitalize, and truncate by word count. The sets and the map are
 * built once in static initializers and wrapped as unmodifiable, so any add or put on them throws
 * UnsupportedOperationException. splitWords and truncateWords share one word-end pattern, so both
 * treat a word as a run of ASCII word characters and agree on where each word stops.
 */
package com.bradero.utils;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpeechTextUtils {

    /**
     * Joins the string representations of the items of a collection,
     * putting the separator between consecutive items.
     *
     * @return The joined string
     */
    public static String join(Collection<?> collection, String separator) {
        StringBuilder builder = new StringBuilder();
        for (Iterator<?> iterator = collection.iterator(); iterator.hasNext(); ) {
            // StringBuilder.append(Object) goes through String.valueOf, so a null item is written
            // as "null".
            builder.append(iterator.next());
            // Breaking after the last item keeps the separator strictly between items: [a, b, c]
            // with ", " gives "a, b, c". A single item gives just that item, and an empty
            // collection gives "".
            if (!iterator.hasNext()) {
                break;
            }
            builder.append(separator);
        }
        return builder.toString();
    }

    // separatorLast is not used; the result is the same as join(collection, separator)
    public static String join(Collection<?> collection, String separator, String separatorLast) {
        StringBuilder builder = new StringBuilder();
        for (Iterator<?> iterator = collection.iterator(); iterator.hasNext(); ) {
            builder.append(iterator.next());
            if (!iterator.hasNext()) {
                break;
            }
            builder.append(separator);
        }
        return builder.toString();
    }

    /**
     * Each set is a TreeSet ordered by String.CASE_INSENSITIVE_ORDER, so contains("where") and
     * contains("WHERE") both find the entry, and iteration is alphabetical ignoring case.
     */
    public static final Set<String> englishWords;
    public static final Set<String> spanishWords;
    public static final Set<String> frenchWords;

    static {
        // Case-insensitive ordering turns entries that differ only in case, such as "Where" and
        // "where", into one element. TreeSet.add keeps the first spelling seen and ignores later
        // ones, so the array may repeat words freely.
        Set<String> words = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        final String wordArray[] = {
                "message", "original", "salad", "so",
                "be", "may", "as",
                "one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten", "eleven", "twelve",
                "he", "she", "it", "them", "her", "his", "our", "we",
                "friend", "friends", "a", "mine", "you", "yours", "an", "is", "are", "that", "which", "where", "who",
                "hello", "test", "for", "English", "time", "Understand", "someone", "Where", "in", "Expressions", "thank", "missed",
                "is", "much", "it", "Nothing", "Please", "Does", "am", "The", "Night", "Something", "Have",
                "Do", "bathroom", "Two", "wonderful", "Say", "Asking", "Good", "visit", "sick", "Called", "I", "Thank", "ve", "go", "I",
                "name", "Five", "Bless", "if", "Four", "Sorry", "hi", "luck", "looking", "Is", "It", "Speak", "In", "hear", "Small", "John",
                "Wish", "Hold", "Him", "France", "Down", "one", "day", "bad", "left", "something", "Hurry", "Did", "country", "Christmas",
                "my", "Directions", "evening", "You", "meet", "on", "doctor", "fine", "greet", "giving", "Big", "So So", "learning", "HereThere",
                "been", "Happy", "very", "old", "Mean", "Yourself", "businessman",
                "morning", "Welcome", "Bad", "really", "live", "Write", "Here", "practice","twenty","clock",

                "me", "You", "Enjoy", "little", "See", "English", "and", "Now", "That", "Six", "john", "Friend", "Look", "American",
                "Her", "Miss", "phone", "help", "don", "love", "moment", "Sorry", "welcome", "pm", "Words", "thirty", "Evening", "as", "the",
                "have", "sneezing", "Mrs", "so", "Tomorrow", "ask", "translator", "be", "pharmacy", "Know",
                "No", "Me", "by", "Morning", "Excuse", "month",
                "turn", "will", "My", "year", "Give", "are", "Mr", "Help", "please", "Congratulations", "This",
                "Where", "Don", "from", "One", "work", "Just", "back", "this", "bye", "Say", "Introduce", "sweet", "Three",
                "Spain", "No", "Come", "Oh", "your", "Hey", "pass", "night", "Misunderstanding", "At", "need", "right", "here",
                "Nine", "Problem", "Again", "speak", "to",
                "What", "Seven", "Go", "meals", "Really", "straight", "birthday",
                "US", "Hi", "new", "years", "gato", "Yesterday", "you", "when", "Nice", "Solving", "Ten", "Slowly",
                "mistake", "Eight", "Today", "living", "And", "In", "Spain", "Yes", "It", "feel", "Do",
                "hungry", "lost",
                "up", "Can", "good", "later", "with", "Merry",
                "How", "Idea", "kind", "thirsty", "do", "dreams", "then", "thanks",
                "This", "to", "Someone", "Don't", "worry", "like"
        };
        // Entries are stored whole, so "So So" and "HereThere" match only those exact strings, not
        // the separate words "So" or "Here".
        words.addAll(Arrays.asList(wordArray));
        // The wrap happens after all words are added, and the TreeSet is held only by this local
        // variable, so the set cannot change after class initialization.
        englishWords = Collections.unmodifiableSet(words);
    }

    static {
        // Membership is not exclusive across languages: "a" is in all three sets, and "gato" is in
        // both the English and Spanish sets, so a word can belong to more than one vocabulary.
        Set<String> words = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        final String wordArray[] = {
                "a", "me", "gusta", "Vivo", "Un", "felicidades", "Conmigo", "Mañana", "Saludos", "Decir", "Hambre", "Señora", "Dale", "Tanto", "Derecha", "Encanta", "Puede", "Sé", "Qué Dónde",
                "Media", "Te", "Discuple", "Diez", "Soy", "Dice", "Adiós", "Poquito", "De", "Mucho", "Ayudarme", "Derecho", "Dame", "Mira", "Sed", "Visitar", "Ocho", "Escríbalo", "Salud", "Tardes", "Tú Él",
                "Cuántos", "Es", "Estoy", "Dedicas", "Tres", "Años", "Y", "Eh", "Repetirlo", "Hablas", "Algún", "Qué Quiere", "Cuatro", "Nada", "Está el", "Qué Es", "Y", "Bueno", "Ir",
                "Aproveche", "Tú", "Extraño", "Hola", "Conocerte", "americano", "americana", "los", "De", "Médico", "Grande", "Dónde", "Gusta", "País", "Juan", "Prisa", "Uno", "Juan", "Tuerza", "Necessito", "Noches", "La", "Dónde", "Siete",
                "Ayer", "Disculpe", "por", "Aquí Allí", "Regresso", "Nuevo", "Esto", "Mi", "treinta", "la", "Amable", "Qué Hay", "Momentito", "Lo",
                "Momento", "Sueños", "Nueve", "veinte", "Hombre", "Farmacia", "Quiero", "Baño", "Pequeño", "Inglés", "Ayudarse", "Negocios",
                "Ni", "Solo", "Bíen", "Gusto", "Nada", "Mañana", "Seis", "Hasta", "Oiga", "Buenos", "Tienes", "Problema", "Por", "Entiendo",
                "Dulces", "Estados", "Señor", "Le", "Izquierda", "Date", "llama", "Podría",
                "Hablar", "Amigo", "Día", "llamo", "Qué Bíen", "Que", "Lo", "Español", "España", "Me", "Tenga", "Verdad", "Gracias", "Mi",
                "aquí", "Cuelgue", "Así Así", "EsoEse", "Tarde", "Eres", "Muchas", "Cumpleaños", "Cinco", "Sí No", "Tengo",
                "Trabajo", "Qué Te", "please", "Que", "Siento", "Eso", "me", "Qué Hora", "Dos", "Traductor", "Vives", "luego", "Año", "Venga",
                "Feliz", "No", "Maravelloso", "Favor", "Oh", "Más", "noches", "Suerte", "Mes", "en", "Ella", "Bíen", "Preocupes",
                "Yo", "Bienvenido", "Las", "Malo", "Te", "Perdone", "España", "Vaya", "Cuánto", "gato", "Aquí Tiene", "llamas", "Navidad", "práctica", "Muy", "perdido",
                "Como", "Ahora", "Soy", "Eres", "Se", "usted", "Cómo", "Siete", "Punto",
                "De", "Cuesta", "Vale", "Puedes", "Tengo", "Pues", "Señorita", "Hoy", "Parte", "Idea", "El", "Tu", "falta", "Noche",
                "Buenas", "Unidos", "Días", "Gustaría", "Es", "de", "Despacio", "Ud", "En", "Medio", "Mareado", "Por", "Estudiando", "Un",
                "Buscando", "Estás", "te"
        };
        // Case-insensitive comparison folds case, including for accented letters, but not accents,
        // so "Mañana" does not match "Manana".
        words.addAll(Arrays.asList(wordArray));
        spanishWords = Collections.unmodifiableSet(words);
    }

    static {
        // Entries such as "c'est", "est-ce" and "Où vivezvous" contain an apostrophe, hyphen or
        // space and match only as whole strings.
        Set<String> words = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        final String wordArray[] = {
                "un", "deux", "troix", "quatre", "cinq", "six", "sept", "huit", "neuf", "dix",
                "mes","mon", "ma", "moi", "toi",
                "lui", "elle", "demain", "semaine", "vie","ami", "amie", "souci",
                "a", "le", "la", "les", "c'est", "viens", "des", "Un", "toilettes", "désolé",
                "anglais", "avec", "je", "Peuxtu", "plaît", "année", "ça", "Tu", "manqué",
                "appelles", "pas", "mois", "sais", "Oui", "Aujourd", "Aujourd'hui", "Quel",
                "Comment", "rien", "plus", "très", "faim", "ami", "Juste", "Vous",
                "plaisir", "fais", "dix", "Moi", "est-ce",
                "Parlezvous", "Mon", "répéter", "vos", "Je", "quoi",
                "Et", "appétit", "ai", "Madame", "où", "venez", "vous", "Salut", "Monsieur", "un", "Bonsoir", "apprends", "appelle",
                "Hier", "Allez", "rêves", "appelezvous", "est", "vite", "les", "Pouvezvous", "droite", "toi", "Puis", "vastu",
                "Combien", "affaires", "cela", "parler", "américaine","Il", "trente", "bien",
                "France", "Bonjour", "Quelle", "Demain", "ne", "Mademoiselle", "Venez", "prennez", "Pardon", "écrire",
                "gentil", "rencontrer", "La", "grave", "traducteur", "depuis", "Vraiment", "Le", "Donnemoi", "gâteau",
                "beaux", "Dépêchetoi", "allezvous", "Où vivezvous", "mon", "comprends", "gauche", "moi", "Jean", "Au", "le", "inquiétez",
                "polite", "malade", "pharmacie", "Coupci", "Puisje", "la", "pourriez","moins",
                "cela", "also", "afternoon", "besoin", "Jean", "me", "inquiètes", "Où", "sont", "Ne", "homme", "deux", "quatre", "raccrocher", "ma",
                "Bienvenue", "Bien", "Français","mauvais", "Qu", "droit", "Regarde", "diton", "vis", "female", "Toi", "Quoi", "est",
                "moment", "Mal", "où vienstu", "docteur", "tellement", "Le",
                "revoir", "que", "coupça", "ici", "Viens", "La", "tout", "Que", "Lui", "Comment", "jour", "heures", "pratiquer",
                "Félicitations", "américain", "aimerai", "français", "suis", "souhaits","il",
                "Grand", "neuf", "Bonne", "Ici", "Bon", "êtes", "soif", "Que", "bonjour", "Pourriezvous", "de", "part", "avezvous", "Ne", "faut", "sens", "as-tu",
                "visiter", "Pas", "Làbas", "Moyennment", "âge", "Tiens", "plu", "soir", "matin", "vie", "aider", "en", "Enchanté", "et",
                "es", "en", "Noël", "perdu", "vais", "vistu", "aimes", "ans", "Où", "Maintenant", "Merci", "aider", "cinq", "dans", "aime", "coûte",
                "Où est", "chose", "suite", "reviens", "pays", "parte", "huit", "Elle", "Ceci", "merci", "peu", "faitesvous", "grand", "Etats Unis",
                "êtes-vous", "Non", "Il", "six", "est-il", "Ça", "tu", "petit", "nuit", "aux", "fais-tu", "en", "Est-ce",
                "un", "Quel", "sept", "Mauvais", "cherche", "Je", "Joyeux", "anniversaire", "Bon", "heure", "chance", "trois",
                "Et", "de", "il", "vingt", "Ne", "Passe", "Excusezmoi", "Petit","Anglais", "vous",
                "merveilleux", "beaucoup"
        };
        words.addAll(Arrays.asList(wordArray));
        frenchWords = Collections.unmodifiableSet(words);
    }

    /**
     * Keys compare case-insensitively through a TreeMap with CASE_INSENSITIVE_ORDER, so get("lol")
     * and get("Lol") both return the "LOL" phrase; values come back exactly as stored.
     */
    public static final Map<String, String> abbreviations;

    static {
        // Several keys share one value, such as "PLS" and "PLZ". A later put whose key equals an
        // existing one ignoring case replaces that value instead of adding an entry.
        Map<String, String> map = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        map.put("2DAY", "Today");
        map.put("4EAE", "For ever and ever");
        map.put("AFAIK", "As far as I know");
        map.put("AFK", "Away from keyboard");
        map.put("B/C", "Because");
        map.put("B4", " Before");
        map.put("BF", "Boyfriend");
        map.put("CYA", "See ya");
        map.put("CU", "See you");
        map.put("CUL8R", "See you later");
        map.put("GF", "Girlfriend");
        map.put("BFN", "Bye for now");
        map.put("BRB", "Be right back");
        map.put("BTW", "By the way");
        map.put("DWBH", "Don’t worry, be happy");
        map.put("F2F", "Face to face");
        map.put("FTF", "Face to face");
        map.put("FB", "Facebook");
        map.put("FTL", "For the loss");
        map.put("FTW", "For the win");
        map.put("FWB", "Friends with benefits");
        map.put("FWIW", "For what it’s worth");
        map.put("FYEO", "For your eyes only");
        map.put("FYI", "For your information");
        map.put("GG", "Good game");
        map.put("GJ", "Good job");
        map.put("GLHF", "Good luck, have fun");
        map.put("GR8", " Great");
        map.put("HAK", " Hugs and kisses");
        map.put("HTH", " Hope this helps / Happy to help");
        map.put("IDK", " I don’t know");
        map.put("IIRC", "If I remember correctly");
        map.put("IKR", "I know, right?");
        map.put("ILY", "I love you");
        map.put("ILU", "I love you");
        map.put("IMHO", "In my honest opinion");
        map.put("IMO", "In my opinion");
        map.put("IRL", "In real life");
        map.put("IU2U", "It’s up to you");
        map.put("IYKWIM", "If you know what I mean");
        map.put("J/K", "Just kidding");
        map.put("J4F", "Just for fun");
        map.put("JIC", "Just in case");
        map.put("JSYK", "Just so you know");
        map.put("K", "Okay");
        map.put("KK", "Okay");
        map.put("L8R", "Later");
        map.put("LMK", "Let me know");
        map.put("LOL", "Laughing out loud");
        map.put("LOLZ", "Laughing out loud");
        map.put("LAWLZ", "Laughing out loud");
        map.put("MTFBWY", "May the force be with you");
        map.put("NM", "Never mind");
        map.put("NVM", "Never mind");
        map.put("NMU", "Not much, you?");
        map.put("NP", "No problem");
        map.put("NSFW", "Not safe for work");
        map.put("NSFL", "Not safe for life");
        map.put("NTS", "Note to self");
        map.put("OMG", "Oh my God");
        map.put("O RLY", "Oh, really?");
        map.put("PLS", "Please");
        map.put("PLZ", "Please");
        map.put("PPL", "People");
        map.put("PTB", "Please text back");
        map.put("QQ", "Crying.");
        map.put("RL", "Real life");
        map.put("RLY", "Really");
        map.put("ROFL", "Rolling on the floor laughing");
        map.put("RUOK", "Are you okay?");
        map.put("SMH", "Shaking my head");
        map.put("SRSLY", "Seriously");
        map.put("SSDD", "Same stuff, different day");
        map.put("SWYP", "So, what’s your problem?");
        map.put("TIA", "Thanks in advance");
        map.put("TMRW", "Tomorrow");
        map.put("TTYL", "Talk to you later");
        map.put("TY", "Thank you");
        map.put("VSF", "Very sad face");
        map.put("WRT", "With respect to");
        map.put("WUT", "What");
        map.put("WTH", "What the heck?");
        map.put("WTPA", "Where is the party at?");
        map.put("WYCM", "Will you call me?");
        map.put("YGM", "You’ve got mail");
        map.put("YMMV", "Your mileage may vary");
        map.put("YW", "You’re welcome");
        map.put("ZOMG", "Oh my God");
        abbreviations = Collections.unmodifiableMap(map);
    }

    /**
     * Zero-width match at a word boundary directly after a word character, which is the end of
     * each run of word characters. Without UNICODE_CHARACTER_CLASS, \w is [a-zA-Z_0-9], so a
     * non-ASCII letter such as "ñ" or an apostrophe ends a word.
     */
    private static final Pattern wordBoundary = Pattern.compile("(?<=\\w)\\b");

    /**
     * Splits the given string and returns the individual words
     *
     * @param str The string
     * @return The words in the string
     */
    public static String[] splitWords(String str) {
        // Splitting at word ends leaves leading separators attached to the next piece: "Hello,
        // world!" splits into "Hello", ", world" and "!". The lookbehind never matches at index 0,
        // so no empty first piece appears.
        String[] ret = wordBoundary.split(str);
        // Strip punctuation from each word
        for (int i = 0; i < ret.length; i++) {
            // Only the listed characters are removed, then surrounding spaces are trimmed. The
            // example above becomes "Hello", "world" and "", so the array can hold empty strings.
            // Apostrophes, quotes and semicolons stay, so "don't" gives "don" and "'t".
            ret[i] = ret[i].replaceAll("[-+!?()…/.^:,]", "").trim();
        }
        return ret;
    }

    public static String capitalize(String str) {
        StringBuilder builder = new StringBuilder();
        // Only the first character is upper-cased and the rest is kept, so "hello World" gives
        // "Hello World". An empty string throws StringIndexOutOfBoundsException, and null throws
        // NullPointerException.
        builder.append(Character.toUpperCase(str.charAt(0))).append(str.substring(1));
        return builder.toString();
    }

    /**
     * Truncates a string. Truncating to a word boundary removes the last, possibly
     * partial, word. Returns a the string with suffix added to the end if it was
     * necessary to truncate.
     *
     * @param beforeIndex Specified number of truncateable words
     * @param str         String to be truncated
     * @param suffix      String to be added to the end of the returned string if
     *                    requested truncation is performed
     * @return A string truncated to the nearest word boundary.
     */
    public static String truncateWords(int beforeIndex, String str, String suffix) {
        if (str == null) {
            return null;
        } else if (beforeIndex <= 0) {
            // A non-positive count returns "" without the suffix, whatever the input.
            return "";
        } else {
            Matcher wb = wordBoundary.matcher(str);
            int count;
            // Each find moves to the next word end, so the loop stops after beforeIndex word ends
            // or when none remain; the empty statement is the whole body.
            for (count = 0; count < beforeIndex && wb.find(); ++count)
                ;
            // hitEnd is true when the last search reached the end of input. That happens when the
            // last word end found is the end of str, or when str has fewer than beforeIndex words;
            // then nothing is cut and no suffix is added.
            if (wb.hitEnd()) {
                return str;
            }
            // The cut falls at the last word end found. "one two three" with beforeIndex 2 gives
            // "one two" plus suffix, while beforeIndex 3 returns the whole string because the
            // third word ends the input. "one two." with 2 also gives "one two" plus suffix,
            // dropping the period.
            return str.substring(0, wb.end()) + suffix;
        }
    }

    /**
     * Truncates a string. Truncating to a word boundary removes the last, possibly
     * partial, word. Returns a the string with suffix added to the end if it was
     * necessary to truncate.
     *
     * @param beforeIndex Specified number of truncateable words
     * @param str         String to be truncated
     * @return A string truncated to the nearest word boundary.
     */
    public static String truncateWords(int beforeIndex, String str) {
        // Same truncation with an empty suffix, so a cut result simply ends at the last kept word.
        return truncateWords(beforeIndex, str, "");
    }
}
