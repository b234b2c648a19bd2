package research.ch.cern.unicos.plugins.olproc.generator.services.generation.helper;

import lombok.Getter;

/**
 * Carries a GenerationException out of code that may not throw checked exceptions.
 */
@Getter
public class RuntimeGenerationException extends RuntimeException {
  private final GenerationException generationException;

  public RuntimeGenerationException(GenerationException generationException) {
    super(generationException.getMessage(), generationException);
    this.generationException = generationException;
  }
}
