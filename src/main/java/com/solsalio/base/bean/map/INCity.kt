/*
 * Supplies a fixed list of 58 city entries, each pairing a code with a city name, by parsing JSON
 * text held in the class with Gson. The JSON lives in a private compile-time constant inside the
 * companion object. The companion's single function is the only shown reader of that constant: it
 * builds a Gson instance, maps the whole document onto INCityBean and returns that object's
 * cityList. No state is kept between calls, and each call parses the text from scratch, so callers
 * need no setup or call order. The list order matches the order of entries in the text, which runs
 * from code ID1001 up to ID1058 without gaps.
 */
package com.solsalio.base.bean.map

import com.google.gson.Gson

/**
 * Holds nothing per instance, since the class body only wraps a companion object. Its members are
 * reached through the class name, as in INCity.getINCity(), and creating an INCity instance gives
 * no extra access. The default public constructor still exists, because nothing here makes it
 * private.
 */
class INCity {
    /**
     * Companion members belong to the class as a whole, so the string constant and the parser
     * function below need no INCity instance and are shared by every caller.
     */
    companion object {
        /**
         * Stores the city data as a JSON document: a root object whose cityList key holds an array
         * of objects, each with a code string and a city string. It is a const val built only from
         * concatenated literals, so the compiler folds it into one string and no concatenation
         * runs at runtime. The \n escapes and indentation only format the text, because JSON
         * parsing skips whitespace between tokens. Codes rise by one per entry: the entry at index
         * i carries code ID(1001 + i), so index 0 is ID1001 Banda Aceh, index 29 is ID1030 Jakarta
         * and index 57 is ID1058 Yogyakarta. Nothing checks that codes are unique, so a duplicated
         * entry would simply appear twice in the result.
         */
        private const val cityString =
            "{\n" +
                    "    \"cityList\": [\n" +
                    "        {\n" +
                    "            \"code\": \"ID1001\",\n" +
                    "            \"city\": \"Banda Aceh\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1002\",\n" +
                    "            \"city\": \"Sabang\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1003\",\n" +
                    "            \"city\": \"Denpasar\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1004\",\n" +
                    "            \"city\": \"Buleleng\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1005\",\n" +
                    "            \"city\": \"Pangkal Pinang\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1006\",\n" +
                    "            \"city\": \"Serang\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1007\",\n" +
                    "            \"city\": \"Bengkulu\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1008\",\n" +
                    "            \"city\": \"Magelang\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1009\",\n" +
                    "            \"city\": \"Pekalongan\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1010\",\n" +
                    "            \"city\": \"Rembang\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1011\",\n" +
                    "            \"city\": \"Salatiga\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1012\",\n" +
                    "            \"city\": \"Semarang\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1013\",\n" +
                    "            \"city\": \"Tegal\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1014\",\n" +
                    "            \"city\": \"Palangkaraya\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1015\",\n" +
                    "            \"city\": \"Palu\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1016\",\n" +
                    "            \"city\": \"Banyuwangi\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1017\",\n" +
                    "            \"city\": \"Blitar\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1018\",\n" +
                    "            \"city\": \"Jember\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1019\",\n" +
                    "            \"city\": \"Kediri\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1020\",\n" +
                    "            \"city\": \"Madiun\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1021\",\n" +
                    "            \"city\": \"Malang\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1022\",\n" +
                    "            \"city\": \"Pasuruan\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1023\",\n" +
                    "            \"city\": \"Probolinggo\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1024\",\n" +
                    "            \"city\": \"Surabaya\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1025\",\n" +
                    "            \"city\": \"Tuban\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1026\",\n" +
                    "            \"city\": \"Balikpapan\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1027\",\n" +
                    "            \"city\": \"Samarinda\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1028\",\n" +
                    "            \"city\": \"Kupang\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1029\",\n" +
                    "            \"city\": \"Gorontalo\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1030\",\n" +
                    "            \"city\": \"Jakarta\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1031\",\n" +
                    "            \"city\": \"Jambi\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1032\",\n" +
                    "            \"city\": \"Bandar Lampung\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1033\",\n" +
                    "            \"city\": \"Ambon\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1034\",\n" +
                    "            \"city\": \"Tanjungselor\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1035\",\n" +
                    "            \"city\": \"Tidore\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1036\",\n" +
                    "            \"city\": \"Manado\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1037\",\n" +
                    "            \"city\": \"Medan\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1038\",\n" +
                    "            \"city\": \"Pematang Siantar\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1039\",\n" +
                    "            \"city\": \"Sibolga\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1040\",\n" +
                    "            \"city\": \"Jayapura\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1041\",\n" +
                    "            \"city\": \"Pekanbaru\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1042\",\n" +
                    "            \"city\": \"Tanjung Pinang\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1043\",\n" +
                    "            \"city\": \"Banjarmasin\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1044\",\n" +
                    "            \"city\": \"Makassar\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1045\",\n" +
                    "            \"city\": \"Palembang\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1046\",\n" +
                    "            \"city\": \"Kendari\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1047\",\n" +
                    "            \"city\": \"Bandung\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1048\",\n" +
                    "            \"city\": \"Bogor\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1049\",\n" +
                    "            \"city\": \"Cirebon\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1050\",\n" +
                    "            \"city\": \"Sukabumi\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1051\",\n" +
                    "            \"city\": \"Tasikmalaya\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1052\",\n" +
                    "            \"city\": \"Pontianak\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1053\",\n" +
                    "            \"city\": \"Mataram\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1054\",\n" +
                    "            \"city\": \"Manokwari\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1055\",\n" +
                    "            \"city\": \"Mamuju\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1056\",\n" +
                    "            \"city\": \"Bukittinggi\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1057\",\n" +
                    "            \"city\": \"Padang\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"code\": \"ID1058\",\n" +
                    "            \"city\": \"Yogyakarta\"\n" +
                    "        }\n" +
                    "    ]\n" +
                    "}"
        /**
         * Returns the parsed city list in the order the entries appear in cityString, which gives
         * 58 items for the text as it stands. Every call creates a new Gson and parses the whole
         * string again, so each call returns a separate list object. Changes a caller makes to its
         * list therefore never show up in later results, and each repeated call pays the full
         * parsing cost again.
         */
        fun getINCity(): List<CityBean> {
            // fromJson maps the root object onto INCityBean by matching JSON keys to field names
            // or their serialized names, so the cityList key must stay in step with that class's
            // list field. The code and city keys fill only CityBean fields with matching names.
            // Keys with no matching field are skipped without error, and a renamed key leaves its
            // field unfilled rather than raising anything. Only the cityList property of the
            // parsed object is returned, and the wrapper itself is dropped. Text that Gson cannot
            // parse makes this call throw instead of returning a list.
            return Gson().fromJson(cityString, INCityBean::class.java).cityList
        }
    }



}
