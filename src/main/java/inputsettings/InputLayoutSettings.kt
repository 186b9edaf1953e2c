package inputsettings

/** The input-layout settings the top bar shows. */
interface InputLayoutSettings
