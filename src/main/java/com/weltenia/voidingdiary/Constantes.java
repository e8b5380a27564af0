package com.weltenia.voidingdiary;

/**
 * Esta clase modela las constantes utilizadas en la aplicacion
 *
 */
public class Constantes {

    /**
     * Preferencias generales
     */
    public static final String PREFERENCIAS = "com.weltenia.voidingdiary.PREFERENCES";

    /**
     * Nombre del usuario
     */
    public static final String PREFERENCIA_NOMBRE = "preferencia_nombre";

    /**
     * Hora en que el usuario se levanto el dia 1
     */
    public static final String PREFERENCIA_FECHA_DESPERTAR_DIA1 = "preferencia_fecha_despertar_dia1";

    /**
     * Hora en que el usuario se levanto el dia 2
     */
    public static final String PREFERENCIA_FECHA_DESPERTAR_DIA2 = "preferencia_fecha_despertar_dia2";

    /**
     * Hora en que el usuario se levanto el dia 3
     */
    public static final String PREFERENCIA_FECHA_DESPERTAR_DIA3 = "preferencia_fecha_despertar_dia3";

    /**
     * Hora en que el usuario se acostó el dia 1
     */
    public static final String PREFERENCIA_FECHA_DORMIR_DIA1 = "preferencia_fecha_dormir_dia1";

    /**
     * Hora en que el usuario se acostó el dia 2
     */
    public static final String PREFERENCIA_FECHA_DORMIR_DIA2 = "preferencia_fecha_dormir_dia2";

    /**
     * Hora en que el usuario se acostó el dia 3
     */
    public static final String PREFERENCIA_FECHA_DORMIR_DIA3 = "preferencia_fecha_dormir_dia3";

    /** Preferencia de sexo del usuario */
    public static final String PREFERENCE_SEX = "preferencia_sexo";

    /** Constante utilizada por el atributo de preferencia PREFERENCE_SEX |
     *  para almacenar que el usuario es de sexo masculino
     */
    public static final int SEX_MALE = 1;

    /** Constante utilizada por el atributo de preferencia PREFERENCE_SEX |
     *  para alamcenar que el usuario es de sexo femenino
     */
    public static final int SEX_FEMALE = 2;

    /** Preferencia sistema de medida */
    public static final String PREFERENCE_UNIT_OF_MEASUREMENT = "unit_of_measurement";

    /** Constante utilizada por el atributo de preferencia PREFERENCE_UNIT_OF_MEASUREMENT |
     * para alamcenar que el usuario desea el sistema métrico como sistema de medida
     */
    public static final int SYSTEM_METRIC = 1;

    /** Constante utilizada por el atributo de preferencia PREFERENCE_UNIT_OF_MEASUREMENT |
     * para alamcenar que el usuario desea el sistema imperial como sistema de medida
     */
    public static final int SYSTEM_IMPERIAL = 2;

    /** Preferencia para indicar al diario miccional si se utilizara el campo de usar toallas
     * higienicas o no cuando se crea un registro de goteo
     */
    public static final String PREFERENCE_USE_PADS = "use_pads";

    /**
     * Constantes
     */
    public static final int NUEVA_INGESTA = 1;
    /**
     * The operation codes run from 1 to 15 with no repeats. A new code needs a value not already
     * in this list.
     */
    public static final int NUEVA_MICCION = 2;
    public static final int NUEVA_FUGA = 3;
    public static final int NUEVO_CAMBIO_TOALLA_HIGIENICA = 4;
    public static final int ACTUALIZAR_INGESTA = 5;
    public static final int ACTUALIZAR_MICCION = 6;
    public static final int ACTUALIZAR_FUGA = 7;
    public static final int ACTUALIZAR_CAMBIO_TOALLA_HIGIENICA = 8;
    public static final int ELIMINAR_INGESTA = 9;
    public static final int ELIMINAR_MICCION = 10;
    public static final int ELIMINAR_FUGA = 11;
    public static final int ELIMINAR_CAMBIO_TOALLA_HIGIENICA = 12;
    public static final int CONFIGURAR_DIA = 13;
    public static final int BORRAR_TODO = 14;
    public static final int ACTUALIZAR_PERFIL = 15;

    /**
     * These strings are column names read with getColumnIndex in Reporte, so renaming one here
     * without the table changing makes that lookup return -1.
     */
    public static final String CANTIDAD = "cantidad";
    public static final String CANTIDAD_HUMEDAD_TOALLA_HIGIENICA = "cantidad_humedad_toalla_higienica";
    public static final String COMENTARIOS = "comentarios";
    public static final String VISTA_ID = "vista_id";
    public static final String DIA = "dia";
    public static final String FECHA = "fecha";
    /**
     * The report prints 0 as no urgency and any other stored value as urgent.
     */
    public static final String URGENCIA = "urgencia";

    /**
     * Column name holding one of the TIPO_ values below.
     */
    public static final String TIPO_REGISTRO = "tipo_registro";
    /**
     * Stored rows keep these numbers, and RegistrosDataSource.borrarCambiosToallasHigienicas
     * matches the literal 4 in its SQL, so renumbering a type changes what stored records mean.
     */
    public static final int TIPO_INGESTA = 1;
    public static final int TIPO_MICCION = 2;
    public static final int TIPO_FUGA = 3;
    public static final int TIPO_CAMBIO_TOALLA_HIGIENICA = 4;

    /**
     * Datos acerca de la base de datos
     */
    public static final String TABLA_REGISTROS = "registros";
    /**
     * Android's CursorAdapter requires a column with exactly this name, so keep "_id" if cursors
     * on this table are bound to one.
     */
    public static final String REGISTRO_ID = "_id";
}
