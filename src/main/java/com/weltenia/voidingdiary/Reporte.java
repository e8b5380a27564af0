package com.weltenia.voidingdiary;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.weltenia.voidingdiary.modelo.CambioToallaHigienica;
import com.weltenia.voidingdiary.persistencia.RegistrosDataSource;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.Date;

/**
 * Esta clase genera un reporte con los datos registrados por el usuario en formato pdf
 *
 */
public class Reporte {

    /**
     * Nombre del archivo donde se almacenará el reporte
     */
    private static final String NOMBRE_ARCHIVO = "/voiding_diary_report.pdf";

    /**
     * Objetos utilizados para crear el reporte
     */
    private static final Font catFont = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
    /**
     * The fonts are static and shared by all instances.
     */
    private static final Font smallBold = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);

    /**
     * Formato de fecha, formato de hora, conexion a la base de datos y el contexto
     */
    private DateFormat longDateFormat;
    private DateFormat timeFormat;
    private RegistrosDataSource dataSource;
    private Context context;
    private SharedPreferences preferences;

    /**
     * The date and time formats follow the device settings at the moment of construction. Later
     * changes reach only new instances.
     */
    public Reporte(Context context) {
        longDateFormat = android.text.format.DateFormat.getLongDateFormat(context);
        timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        dataSource = RegistrosDataSource.darInstancia(context);
        this.context = context;
        this.preferences = context.getSharedPreferences(Constantes.PREFERENCIAS,
                Context.MODE_PRIVATE);
    }

    /**
     * Crea el reporte utilizando la libreria iText y retorna la ruta del archivo generado
     *
     * @return ruta donde se creo el reporte
     * @throws Exception
     */
    public String crearReporte() throws Exception {
        // NOMBRE_ARCHIVO starts with a slash, so the path is the app's files directory followed by
        // "/voiding_diary_report.pdf". Every call overwrites that same file.
        String nombreArchivo = context.getFilesDir().getPath() + NOMBRE_ARCHIVO;
        FileOutputStream archivo = new FileOutputStream(nombreArchivo);
        // Letter page with margins in points of 1/72 inch: 25 left, 25 right, 30 top and 30
        // bottom.
        Document documento = new Document(PageSize.LETTER, 25, 25, 30, 30);
        // The writer must be attached before open, so that everything added to the document is
        // written to the file.
        PdfWriter.getInstance(documento, archivo);
        documento.open();
        addContent(documento);
        // Closing writes the end of the PDF. With iText's default settings it also closes the
        // output stream. Until then the file is not a complete PDF.
        documento.close();

        return nombreArchivo;
    }

    /**
     * Aenade los paráfos al reporte
     *
     * @param documento
     * @throws Exception
     */
    private void addContent(Document documento) throws Exception {
        Paragraph titulo = new Paragraph();

        /* Aeñadir titulo y subtitulo */
        titulo.add(new Paragraph(context.getString(R.string.tituloReporte), catFont));
        // A paragraph holding a single space acts as a blank line.
        titulo.add(new Paragraph(" "));

        String subtitulo = context.getString(R.string.subtituloReporte);
        // With no saved name the placeholder becomes an empty string. If the resource lacks
        // "$nombre", the text is left unchanged.
        subtitulo = subtitulo.replace("$nombre", preferences.getString(Constantes.PREFERENCIA_NOMBRE, ""));

        // A single Date is used for both parts, so the printed date and time describe the same
        // instant.
        Date now = new Date();
        subtitulo = subtitulo.replace("$fecha", longDateFormat.format(now) + ", "
                + timeFormat.format(now));

        titulo.add(new Paragraph(subtitulo, smallBold));
        documento.add(titulo);

        // Each day starts on its own page, so the title page is always followed by three day
        // pages, even when a day has no records.
        documento.newPage();

        /* Agregar registros del dia 1 */
        documento.add(new Paragraph(context.getString(R.string.reporteDia1), smallBold));

        insertarFechas(1, documento);

        /* Datos a partir de aqui */
        documento.add(new Paragraph(" "));
        crearTabla(1, documento);

        documento.newPage();

        /* Agregar registros del dia 2 */
        documento.add(new Paragraph(context.getString(R.string.reporteDia2), smallBold));

        /* Insertar si el usuario se durmio y / o se desperto */
        insertarFechas(2, documento);

        /* Datos a partir de aqui */
        documento.add(new Paragraph(" "));
        crearTabla(2, documento);

        documento.newPage();

        /* Agregar registros del dia 3 */
        documento.add(new Paragraph(context.getString(R.string.reporteDia3), smallBold));

        /* Insertar si el usuario se durmio y / o se desperto */
        insertarFechas(3, documento);

        /* Datos a partir de aqui */
        documento.add(new Paragraph(" "));
        crearTabla(3, documento);
    }

    /**
     * Agregar horas en las que el usuario se durmió y/o despertó para el dia especificado
     *
     * @param dia
     * @param documento
     * @throws Exception
     */
    private void insertarFechas(int dia, Document documento) throws Exception {
        /* Obtener hora a la que se despertó y a la que se durmió */
        long fechaDespertar;
        long fechaDormir;

        // Any day other than 1 or 2, for example 0 or 4, falls through to the day 3 keys.
        switch (dia) {
            case 1:
                fechaDespertar = preferences.getLong(Constantes.PREFERENCIA_FECHA_DESPERTAR_DIA1, -1);
                fechaDormir = preferences.getLong(Constantes.PREFERENCIA_FECHA_DORMIR_DIA1, -1);
                break;
            case 2:
                fechaDespertar = preferences.getLong(Constantes.PREFERENCIA_FECHA_DESPERTAR_DIA2, -1);
                fechaDormir = preferences.getLong(Constantes.PREFERENCIA_FECHA_DORMIR_DIA2, -1);
                break;
            default:
                fechaDespertar = preferences.getLong(Constantes.PREFERENCIA_FECHA_DESPERTAR_DIA3, -1);
                fechaDormir = preferences.getLong(Constantes.PREFERENCIA_FECHA_DORMIR_DIA3, -1);
        }

        String outputString;
        // -1 is the default passed to getLong above, so it means the time was never saved and the
        // undefined text is printed. A stored value of exactly -1 prints the same way.
        if (fechaDespertar == -1) {
            outputString = context.getString(R.string.horaDespertar) + ": " + context.getString(R.string.indefinido);
        } else {
            // The long is boxed, and DateFormat reads a Number as milliseconds since the epoch, so
            // the stored time must be in that unit.
            outputString = context.getString(R.string.horaDespertar) + ": " + longDateFormat.format(fechaDespertar)
                    + ", " + timeFormat.format(fechaDespertar);
        }

        documento.add(new Paragraph(outputString, smallBold));

        if (fechaDormir == -1) {
            outputString = context.getString(R.string.horaDormir) + ": " + context.getString(R.string.indefinido);
        } else {
            outputString = context.getString(R.string.horaDormir) + ": " + longDateFormat.format(fechaDormir)
                    + ", " + timeFormat.format(fechaDormir);
        }

        documento.add(new Paragraph(outputString, smallBold));
    }

    /**
     * Obtiene los registros del dia especificado de la base de datos e inserta los datos en el reporte
     *
     * @param dia
     * @param documento
     * @throws Exception
     */
    private void crearTabla(int dia, Document documento) throws Exception {
        // Obtener sistema de medida
        int unitOfMeasurement = context.getSharedPreferences(Constantes.PREFERENCIAS,
                Context.MODE_PRIVATE).getInt(Constantes.PREFERENCE_UNIT_OF_MEASUREMENT, 0);

        Cursor registros = dataSource.darRegistrosReporte(dia);

        // A day with no records gets a notice paragraph instead of a table with only headers.
        if (registros.getCount() > 0) {
            // The eight columns are date, intake, void, leak, urgency, pad wetness, pad weight and
            // comments. Every record must add exactly eight cells, or its later cells slide into
            // the next row's columns.
            PdfPTable tabla = new PdfPTable(8);
            PdfPCell cell;

            /* Agregar nombres de columnas */
            cell = new PdfPCell(new Phrase(context.getString(R.string.reporteFecha)));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            tabla.addCell(cell);

            // Any value other than SYSTEM_METRIC, including the default 0 when no unit was ever
            // saved, selects the ounce headers.
            if (unitOfMeasurement == Constantes.SYSTEM_METRIC) {
                cell = new PdfPCell(new Phrase(context.getString(R.string.report_quantity_intake_ml)));
            } else {
                cell = new PdfPCell(new Phrase(context.getString(R.string.report_quantity_intake_oz)));
            }

            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            tabla.addCell(cell);

            if (unitOfMeasurement == Constantes.SYSTEM_METRIC) {
                cell = new PdfPCell(new Phrase(context.getString(R.string.report_quantity_void_ml)));
            } else {
                cell = new PdfPCell(new Phrase(context.getString(R.string.report_quantity_void_oz)));
            }

            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            tabla.addCell(cell);

            cell = new PdfPCell(new Phrase(context.getString(R.string.reporteFuga)));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            tabla.addCell(cell);

            cell = new PdfPCell(new Phrase(context.getString(R.string.reporteFugaUrgencia)));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            tabla.addCell(cell);

            cell = new PdfPCell(new Phrase(context.getString(R.string.reporteHumedadToallaHigienica)));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            tabla.addCell(cell);

            if (unitOfMeasurement == Constantes.SYSTEM_METRIC) {
                cell = new PdfPCell(new Phrase(context.getString(R.string.report_pad_weight_g)));
            } else {
                cell = new PdfPCell(new Phrase(context.getString(R.string.report_pad_weight_oz)));
            }

            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            tabla.addCell(cell);

            cell = new PdfPCell(new Phrase(context.getString(R.string.reporteComentarios)));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            tabla.addCell(cell);

            // Repetir esta fila en cada pagina
            tabla.setHeaderRows(1);

            /* Con informacion acerca de los registros, agregar datos a las celdas */
            while (registros.moveToNext()) {
                /* Obtener fecha y hora exactas del registro */
                long fecha = registros.getLong(registros.getColumnIndex(Constantes.FECHA));

                /* Fecha */
                tabla.addCell(longDateFormat.format(fecha) + ", " + timeFormat.format(fecha));

                int tipo = registros.getInt(registros.getColumnIndex(Constantes.TIPO_REGISTRO));

                switch (tipo) {
                    case Constantes.TIPO_INGESTA:
                        /* Ingesta */
                        /* Cantidad */
                        tabla.addCell(registros.getString(registros.getColumnIndex(Constantes.CANTIDAD)));
                        /* Cantidad de miccion */
                        tabla.addCell("");
                        /* Cantidad de fuga */
                        tabla.addCell("");
                        /* Urgecia */
                        tabla.addCell("");
                        /* Humedad toalla higiénica */
                        tabla.addCell("");
                        /* Peso toalla higiénica */
                        tabla.addCell("");
                        /* Comentarios */
                        tabla.addCell(registros.getString(registros.getColumnIndex(Constantes.COMENTARIOS)));

                        break;
                    case Constantes.TIPO_MICCION:
                        /* Miccion */
                        /* Cantidad de ingesta */
                        tabla.addCell("");
                        /* Cantidad de miccion */
                        tabla.addCell(registros.getString(registros.getColumnIndex(Constantes.CANTIDAD)));
                        /* Cantidad de fuga */
                        tabla.addCell("");
                        /* Urgecia */
                        tabla.addCell("");
                        /* Humedad toalla higiénica */
                        tabla.addCell("");
                        /* Peso toalla higiénica */
                        tabla.addCell("");
                        /* Comentarios */
                        tabla.addCell(registros.getString(registros.getColumnIndex(Constantes.COMENTARIOS)));

                        break;
                    // A leak puts its CANTIDAD in the void quantity column and marks the leak
                    // column with yes.
                    case Constantes.TIPO_FUGA:
                        /* Fuga */
                        /* Cantidad de ingesta */
                        tabla.addCell("");
                        /* Cantidad de miccion */
                        tabla.addCell(registros.getString(registros.getColumnIndex(Constantes.CANTIDAD)));
                        /* Cantidad de fuga */
                        tabla.addCell(context.getString(R.string.si));
                        /* Urgecia */
                        int urgencia = registros.getInt(registros.getColumnIndex(Constantes.URGENCIA));
                        // Only 0 prints as no urgency. Any other stored value prints yes.
                        if (urgencia == 0) {tabla.addCell(context.getString(R.string.no));}
                        else {tabla.addCell(context.getString(R.string.si));}
                        /* Humedad toalla higiénica */
                        tabla.addCell("");
                        /* Peso toalla higiénica */
                        tabla.addCell("");
                        /* Comentarios */
                        tabla.addCell(registros.getString(registros.getColumnIndex(Constantes.COMENTARIOS)));

                        break;
                    case Constantes.TIPO_CAMBIO_TOALLA_HIGIENICA:
                        /* Toalla higiénica */
                        /* Cantidad de ingesta */
                        tabla.addCell("");
                        /* Cantidad de miccion */
                        tabla.addCell("");
                        /* Cantidad de fuga */
                        tabla.addCell("");
                        /* Urgecia */
                        tabla.addCell("");
                        /* Humedad de la toalla higiénica */
                        int humedadToallaHigienica = registros.getInt(registros.getColumnIndex(
                                Constantes.CANTIDAD_HUMEDAD_TOALLA_HIGIENICA));
                        // Wetness is stored as a level from 0 to 3, printed as dry, low, moderate
                        // or high. This cell is needed to keep the row at eight columns.
                        switch (humedadToallaHigienica) {
                            case CambioToallaHigienica.SECA:
                                tabla.addCell(context.getString(R.string.seca));
                                break;
                            case CambioToallaHigienica.HUMEDAD_BAJA:
                                tabla.addCell(context.getString(R.string.humedadBaja));
                                break;
                            case CambioToallaHigienica.HUMEDAD_MODERADA:
                                tabla.addCell(context.getString(R.string.humedadModerada));
                                break;
                            case CambioToallaHigienica.HUMEDAD_ALTA:
                                tabla.addCell(context.getString(R.string.humedadAlta));
                                break;
                        }

                        /* Peso toalla higiénica */
                        tabla.addCell(registros.getString(registros.getColumnIndex(Constantes.CANTIDAD)));
                        /* Comentarios */
                        tabla.addCell(registros.getString(registros.getColumnIndex(Constantes.COMENTARIOS)));

                        break;
                }
            }
            // The table is added only after all rows are built. Its first row repeats as a header
            // on every page the table spans.
            documento.add(tabla);
        } else {
            documento.add(new Paragraph(context.getString(R.string.noHayRegistros), smallBold));
        }
        registros.close();
    }
}
