package app.product.demarktec.taxiplus_pasajero.Mensaje;

//Aqui se encuentran las funciones que se implementan en el MessagePresenterImpl
public interface MessagePresenter {
    /**
     * Takes the text from a preset button tag or from the typed field.
     */
    void validateSendArrive(String message);
}
