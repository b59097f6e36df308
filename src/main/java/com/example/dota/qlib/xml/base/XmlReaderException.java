package com.example.dota.qlib.xml.base;

/**
 * trouble reading when exception
 */
public class XmlReaderException extends RuntimeException {
  /**
   * A fixed serialVersionUID keeps serialized instances readable while the fields stay compatible.
   */
  private static final long serialVersionUID = 4744399291756992253L;
  /**
   * Row and column stay -1 (unknown) unless a positional constructor supplies them.
   */
  protected int row;
  protected int column;
  
  /**
   * Constructs an instance of XmlReaderException with the specified detail message.
   * @param message trouble detail message.
   */
  public XmlReaderException(String message) {
    this(message, null, -1, -1);
  }
  
  /**
   * Constructs an instance of XmlReaderException with the specified cause.
   * @param cause trouble cause.
   */
  public XmlReaderException(Throwable cause) {
    this(null, cause, -1, -1);
  }
  
  /**
   * Constructs an instance of XmlReaderException with the specified detail message and cause.
   * @param message trouble detail message.
   * @param cause trouble cause.
   */
  public XmlReaderException(String message, Throwable cause) {
    this(message, cause, -1, -1);
  }
  
  /**
   * Constructs an instance of XmlReaderException with the specified detail message and position.
   * @param message trouble detail message.
   * @param row row number for the trouble
   * @param column column number for the trouble
   */
  public XmlReaderException(String message, int row, int column) {
    this(message, null, row, column);
  }

  /**
   * Constructs an instance of XmlReaderException with the specified detail message and position.
   * @param message trouble detail message.
   * @param cause trouble cause.
   * @param row row number for the trouble
   * @param column column number for the trouble
   */
  public XmlReaderException(String message, Throwable cause, int row, int column) {
    // Message and cause may each be null; RuntimeException accepts both.
    super(message, cause);
    this.row = row;
    this.column = column;
  }
  
  /**
   * Accessor for row number of exception position in input, 
   * returns -1 if offset is unknown (or not applicable)
   */
  public int getRowNumber() {
    return row;
  }
  
  /**
   * Accessor for column number of exception position in input, 
   * returns -1 if offset is unknown (or not applicable)
   */
  public int getColumnNumber() {
    return column;
  }
}
