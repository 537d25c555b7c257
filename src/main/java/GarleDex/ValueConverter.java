package GarleDex;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;

/**
 * Turns a value into a value of a java.sql.Types type.
 */
public interface ValueConverter {
	/** Text, numbers, booleans and dates in their usual forms; ISO-8601 for timestamps. */
	ValueConverter DEFAULT = new ValueConverter() {
	};

	/** A converter implements this form or the one with a ConversionContext; each calls the other. */
	default Object convert(Object value, int sqlType, int scale) throws Exception {
		return convert(value, new ConversionContext(sqlType, scale));
	}

	default Object convert(Object value, ConversionContext context) throws Exception {
		return standard(value, context.sqlType, context.scale);
	}

	/** A converter for one result; converters that keep no state give themselves. */
	default ValueConverter create() {
		return this;
	}

	/** The value as text. */
	default String format(Object value) {
		return value == null ? null : value.toString();
	}

	static Object standard(Object value, int sqlType, int scale) throws Exception {
		if (value == null) return null;
		String text = value.toString().trim();
		switch (sqlType) {
		case Types.BIT:
		case Types.BOOLEAN:
			return "1".equals(text) || "true".equalsIgnoreCase(text);
		case Types.TINYINT:
			return new BigDecimal(text).byteValue();
		case Types.SMALLINT:
			return new BigDecimal(text).shortValue();
		case Types.INTEGER:
			return new BigDecimal(text).intValue();
		case Types.BIGINT:
			return new BigDecimal(text).longValue();
		case Types.REAL:
			return Float.valueOf(text);
		case Types.FLOAT:
		case Types.DOUBLE:
			return Double.valueOf(text);
		case Types.NUMERIC:
		case Types.DECIMAL:
			BigDecimal number = new BigDecimal(text);
			return scale > 0 ? number.setScale(scale, RoundingMode.HALF_UP) : number;
		case Types.DATE:
			return Date.valueOf(text.substring(0, Math.min(10, text.length())));
		case Types.TIME:
			return Time.valueOf(text);
		case Types.TIMESTAMP:
			if (text.indexOf('T') < 0) return Timestamp.valueOf(text);
			try {
				return Timestamp.from(OffsetDateTime.parse(text).toInstant());
			} catch (DateTimeParseException e) {
				return Timestamp.valueOf(LocalDateTime.parse(text));
			}
		default:
			return value.toString();
		}
	}
}
